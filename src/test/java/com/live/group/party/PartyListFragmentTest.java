/*
 * Drives the party list fragment against a test API server under Robolectric, checking paging, a
 * page retried after a failed load, pull-to-refresh and opening a party into its room. setUp signs
 * a new user in through the "login" preferences and hosts the fragment alone in a plain activity.
 * It then waits until the first page of six parties has arrived, so each test starts from a filled
 * list. page() reads page_number from the latest PartyList.php request, which tells the tests
 * which page the fragment last asked for.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.call.ui.PartyListFragment;
import backend.ApiServer;
import backend.RoomServer;
import com.google.gson.Gson;
import com.live.group.party.activities.LivePartyActivity;
import com.live.group.party.model.Party;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** The home tab's party list and opening a party from it. */
@RunWith(RobolectricTestRunner.class)
public class PartyListFragmentTest {
    private ApiServer server;
    private PartyListFragment list;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The nanoTime suffix gives every setUp its own social id.
        String userId = server.createUser("Leo", "leo@example.com", "list-" + System.nanoTime(), 100);
        // commit() writes the user id synchronously, so it is stored before the fragment is added.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("user_id", userId).commit();
        // the home tab's fragment, hosted on its own (MainActivity's other tabs are tested elsewhere)
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        list = new PartyListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        // Six parties is one full first page; the paging test counts on it when it expects twelve
        // after page 2.
        TestSupport.waitFor(() -> list.parties.size() == 6);
        // Runs a frame so the recycler view lays out its rows and
        // findViewHolderForAdapterPosition(0) finds a holder.
        LivePartyActivityTest.frame();
    }

    private String page() {
        // String.valueOf makes a number or a string in the body compare as the same text.
        return String.valueOf(server.lastBody("PartyList.php").get("page_number"));
    }

    @Test
    public void listShowsPagesAndPullToRefreshReloadsPageOne() throws Exception {
        assertEquals(View.GONE, list.shimmerView.getVisibility());
        TextView name = list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName);
        assertEquals(list.parties.get(0).name, name.getText().toString());
        assertEquals("1", page());

        // a page whose request fails is asked for again on the next scroll
        System.setProperty("api.origin", RoomServer.shared().origin());
        // With api.origin now on the room server, the page-2 request this scroll starts fails; the
        // footer progress shows while it is in flight and hides when it fails.
        list.recyclerView.scrollBy(0, 2000);
        assertEquals(View.VISIBLE, list.progressLayout.getVisibility());
        TestSupport.waitFor(() -> list.progressLayout.getVisibility() == View.GONE);
        // Calling TestSupport.server() again lets the next request reach the API server; the
        // failed-register test in the sign-up tests undoes its api.origin change the same way.
        TestSupport.server();
        // Scrolling back up and down again gives the list a fresh reach-the-end event, which is
        // what asks for page 2 a second time.
        list.recyclerView.scrollBy(0, -2000);
        list.recyclerView.scrollBy(0, 2000);
        // Twelve means page 2 added its six parties to the six of page 1.
        TestSupport.waitFor(() -> list.parties.size() == 12);
        assertEquals("2", page());

        // The pull only starts when the list cannot scroll further up, so it is put back at its
        // top and laid out first.
        list.recyclerView.scrollToPosition(0);
        LivePartyActivityTest.frame();
        long t = SystemClock.uptimeMillis();
        // A drag is faked by hand: down at y 20, sixteen moves from 40 to 640 in steps of 40, and
        // up at 640 after 700 ms, a 620-pixel pull.
        list.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 640; y += 40) {
            list.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.swipeRefresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 640, 0));
        assertTrue(list.swipeRefresh.isRefreshing());
        // the library calls the listener when its spinner animation ends, which Robolectric does not
        // deliver (View.onAnimationEnd comes from real drawing): hand it on as the library would
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(list.swipeRefresh)).onRefresh();
        // The refresh listener empties the list at once, before page 1 is fetched again.
        assertEquals(0, list.parties.size());
        // Finished only when the six page-1 parties are back and the spinner has stopped.
        TestSupport.waitFor(() -> list.parties.size() == 6 && !list.swipeRefresh.isRefreshing());
        assertEquals("1", page());
    }

    @Test
    public void tappingAPartyOpensItsRoomWithVideoAndHearts() {
        Party party = list.parties.get(0);
        list.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The started intent is only recorded by the shadow, so the room is built from it by hand
        // below.
        Intent intent = shadowOf(list.getActivity()).getNextStartedActivity();
        assertEquals(LivePartyActivity.class.getName(), intent.getComponent().getClassName());
        // The party travels as a Gson JSON string in the "party" extra; a matching room_id shows
        // the tapped party was sent.
        assertEquals(party.room_id, new Gson().fromJson(intent.getStringExtra("party"), Party.class).room_id);

        LivePartyActivity room = Robolectric.buildActivity(LivePartyActivity.class, intent).setup().get();
        assertEquals(party.name, room.nameText.getText().toString());
        assertEquals(party.user_live, room.onlineText.getText().toString());
        assertEquals(party.video, shadowOf(room.videoView).getVideoPath());

        // frames only as the clock moves, so a floating heart stays until its animation ends
        ShadowChoreographer.setPaused(true);
        // With frames paused, each idleFor moves the clock one second; up to twenty seconds are
        // allowed for the first automatic heart.
        for (int i = 0; i < 20 && room.heartLayout.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(room.heartLayout.getChildCount() > 0);
        int hearts = room.heartLayout.getChildCount();
        room.heartAnimation.performClick();
        // Nothing idles the looper between the count and this check, so only the tap can have
        // added to it.
        assertEquals(hearts + 1, room.heartLayout.getChildCount());
    }
}
