/*
 * Robolectric tests of MainActivity: tab switching, the side menu, the coin header, the daily
 * check-in dialog and logout. The class runs in INSTRUMENTATION_TEST looper mode, so every view
 * access goes through TestSupport.onMain and TestSupport.waitForOnMain instead of touching views
 * from the test thread. launch() builds the activity, and unless a check-in is due it first stores
 * today's date under "tools"/"date", which keeps the check-in dialog away. settle() moves the
 * system clock one second, so menu and dialog animations finish. Tests read results from both the
 * views and the ApiServer's recorded paths, bodies and coin counts.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.banner.AppConfig;
import app.call.ui.ProfileFragment;
import backend.ApiServer;
import com.facebook.AccessToken;
import com.live.group.party.activities.LoginActivity;
import com.live.group.party.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/** The Live tab's reels keep the main looper busy: it runs on its own thread (see TestSupport). */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
public class MainActivityTest {
    private ApiServer server;
    private String userId;

    @Before
    public void setUp() {
        // Even the content-provider setup runs on the main thread in this looper mode.
        TestSupport.onMain(() -> Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class));
        server = TestSupport.server();
        // 140 coins is the balance the coin-header test expects to see.
        userId = server.createUser("Mia", "mia@example.com", "g-mia", 140);
        prefs("login").edit().putString("user_id", userId).commit();
        // Cleared so the check-in test can wait for the profile to be loaded from the server.
        AppConfig.profile = null;
        AppConfig.coinBalance = "0";
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts MainActivity; unless a check-in is due, today's check-in is already stored. */
    private static ActivityController<MainActivity> launch(boolean checkInDue) {
        if (!checkInDue) {
            // The day-month-year format of today's date is what the activity compares against to
            // tell if today's check-in is done.
            prefs("tools").edit().putString("date", new SimpleDateFormat("dd-MM-yyyy").format(new Date())).commit();
        }
        return TestSupport.onMain(() -> Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Lets the fake clock run on so that the menu animations end. */
    private static void settle() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // An empty task run through TestSupport.onMain, as a round trip to the main thread after
        // the clock moves.
        TestSupport.onMain(() -> { });
    }

    private static View menuItem(MainActivity a, String text) {
        // Looks only at direct TextView children of llMenu, matched on their exact text. It fails
        // the test if none matches.
        ViewGroup menu = a.findViewById(R.id.llMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static void click(MainActivity a, int id) {
        TestSupport.onMain(() -> a.findViewById(id).performClick());
    }

    private static void menu(MainActivity a, String item) {
        TestSupport.onMain(() -> {
            // Opening the menu and clicking the item happen in one main-thread task.
            a.findViewById(R.id.ivMenu).performClick();
            menuItem(a, item).performClick();
        });
        settle();
    }

    private static void assertPage(MainActivity a, int page, String title) {
        TestSupport.onMain(() -> {
            assertEquals(page, a.viewPager.getCurrentItem());
            assertEquals(title, a.titleText.getText().toString());
            // The three arrays line up by index: home, live, profile. Only the icon at the current
            // page index may show its _sel drawable.
            int[] icons = {R.id.ivHome, R.id.ivLive, R.id.ivProfile};
            int[] selected = {R.drawable.nav_home_sel, R.drawable.nav_live_sel, R.drawable.nav_profile_sel};
            int[] plain = {R.drawable.nav_home, R.drawable.nav_live, R.drawable.nav_profile};
            for (int i = 0; i < 3; i++) {
                ImageView icon = a.findViewById(icons[i]);
                // getCreatedFromResId tells which drawable resource the icon was loaded from.
                assertEquals(i == page ? selected[i] : plain[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            }
        });
    }

    private static int visibility(MainActivity a, int id) {
        return TestSupport.onMain(() -> a.findViewById(id).getVisibility());
    }

    @Test
    public void tabsSwipeAndBackSwitchPagesTitlesAndIcons() {
        MainActivity a = launch(false).get();
        assertPage(a, 0, "Live Party");
        click(a, R.id.llLive);
        assertPage(a, 1, "Live Video Call");
        click(a, R.id.llProfile);
        assertPage(a, 2, "My Profile");
        click(a, R.id.llHome);
        assertPage(a, 0, "Live Party");

        // A smooth swipe to page 2 must update the title and icons the same way a tab click does.
        TestSupport.onMain(() -> a.viewPager.setCurrentItem(2, true));
        assertPage(a, 2, "My Profile");
        // Back on a non-home page returns to page 0 without finishing. Only a back press on page 0
        // finishes the activity.
        TestSupport.onMain(a::onBackPressed);
        assertPage(a, 0, "Live Party");
        assertFalse(TestSupport.onMain(a::isFinishing));
        TestSupport.onMain(a::onBackPressed);
        assertTrue(TestSupport.onMain(a::isFinishing));
    }

    @Test
    public void sideMenuOpensClosesAndSwitchesTabs() {
        MainActivity a = launch(false).get();
        click(a, R.id.ivMenu);
        // Opening the menu also shows the overlay "view". A click on that overlay closes both.
        assertEquals(View.VISIBLE, visibility(a, R.id.llMenu));
        assertEquals(View.VISIBLE, visibility(a, R.id.view));
        click(a, R.id.view);
        settle();
        TestSupport.waitForOnMain(() -> a.findViewById(R.id.llMenu).getVisibility() == View.GONE);
        assertEquals(View.GONE, visibility(a, R.id.view));

        click(a, R.id.ivMenu);
        click(a, R.id.ivCloseMenu);
        settle();
        TestSupport.waitForOnMain(() -> a.findViewById(R.id.llMenu).getVisibility() == View.GONE);

        // Picking a menu entry switches the tab and hides the menu after settle().
        menu(a, "Live Video Call");
        assertPage(a, 1, "Live Video Call");
        TestSupport.waitForOnMain(() -> a.findViewById(R.id.llMenu).getVisibility() == View.GONE);
        menu(a, "Live Party");
        assertPage(a, 0, "Live Party");
    }

    @Test
    public void coinHeaderShowsServerBalanceOnResume() {
        // Emptied first so the assertions show both values were filled from the server: "50" and
        // the call.mp4 URL.
        AppConfig.defaultCoinAmount = "";
        AppConfig.callVideoUrl = "";
        ActivityController<MainActivity> controller = launch(false);
        MainActivity a = controller.get();
        TestSupport.waitForOnMain(() -> "140".equals(a.coinText.getText().toString()));
        assertEquals("50", AppConfig.defaultCoinAmount);
        assertEquals(server.origin() + "/files/call.mp4", AppConfig.callVideoUrl);

        // The coins change on the server only, then pause and resume make the header fetch the
        // balance again and show 90.
        server.setCoins(userId, 90);
        TestSupport.onMain(() -> controller.pause().resume());
        TestSupport.waitForOnMain(() -> "90".equals(a.coinText.getText().toString()));
    }

    @Test
    public void getCoinFailureLeavesBalance() throws Exception {
        // An unknown user id makes GetCoin.php fail. The balance set to 77 must then stay the same
        // in both the header and AppConfig.
        prefs("login").edit().putString("user_id", "no-such-user").commit();
        AppConfig.coinBalance = "77";
        int before = server.paths().size();
        MainActivity a = launch(false).get();
        // Only paths recorded after launch count, so an earlier test's GetCoin.php request cannot
        // end the wait.
        TestSupport.waitForOnMain(() -> server.paths().subList(before, server.paths().size()).stream()
                .anyMatch(p -> p.endsWith("/GetCoin.php")));
        // Gives the failed response time to arrive and be handled before checking that nothing
        // changed.
        Thread.sleep(500);
        assertEquals("77", TestSupport.onMain(() -> a.coinText.getText().toString()));
        assertEquals("77", AppConfig.coinBalance);
    }

    /** Lets the dialog lay out, checks that all six days are whole on screen, then touches the day's centre. */
    private static void touch(Dialog dialog, int dayId) {
        settle();
        TestSupport.onMain(() -> {
            int[] days = {R.id.llDay1, R.id.llDay2, R.id.llDay3, R.id.llDay4, R.id.llDay5, R.id.llDay6};
            for (int id : days) {
                View day = dialog.findViewById(id);
                Rect shown = new Rect();
                // Each day must be drawn in full: its visible rect on screen matches the view's
                // own width and height.
                assertTrue("day not on screen", day.getGlobalVisibleRect(shown) && day.getHeight() > 0);
                assertEquals(day.getWidth(), shown.width());
                assertEquals(day.getHeight(), shown.height());
            }
            View day = dialog.findViewById(dayId);
            int[] at = new int[2];
            day.getLocationInWindow(at);
            // The touch point is the view's window position plus half its size, which is the
            // centre of the day.
            float x = at[0] + day.getWidth() / 2f, y = at[1] + day.getHeight() / 2f;
            long now = SystemClock.uptimeMillis();
            View decor = dialog.getWindow().getDecorView();
            // A down event and then an up event 50 ms later at the same point go to the decor
            // view. Unlike performClick, a view lying on top of the day gets the touch first.
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
        settle();
    }

    @Test
    public void dailyCheckInClaimsDayOneOnceADay() throws Exception {
        // Starting from 0 coins makes the 25-coin reward show as exactly 25.
        server.setCoins(userId, 0);
        // With no date stored, the check-in dialog shows on launch.
        MainActivity a = launch(true).get();
        Dialog checkIn = TestSupport.onMain(ShadowDialog::getLatestDialog);
        assertTrue(TestSupport.onMain(checkIn::isShowing));
        // the claim sends the loaded profile's user_id
        TestSupport.waitForOnMain(() -> AppConfig.profile != null && userId.equals(AppConfig.profile.user_id));

        // A real touch on day 1 claims it. The dialog closes, the server adds 25 coins and the
        // header shows 25.
        touch(checkIn, R.id.llDay1);
        TestSupport.waitForOnMain(() -> "Wow! You rewarded with 25 coins!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(TestSupport.onMain(checkIn::isShowing));
        TestSupport.waitForOnMain(() -> server.coins(userId) == 25 && "25".equals(a.coinText.getText().toString()));
        // DailyCheckIn.php records the reward with this description.
        assertEquals("Daily Check-In Reward", server.lastBody("DailyCheckIn.php").get("desc"));

        menu(a, "Daily Check-In");
        Dialog again = TestSupport.onMain(ShadowDialog::getLatestDialog);
        // Opening check-in from the menu builds a new dialog, and day 1 now reads "Claimed".
        assertNotSame(checkIn, again);
        assertEquals("Claimed", TestSupport.onMain(() -> ((TextView) again.findViewById(R.id.tvClaimed1)).getText().toString()));
        TestSupport.onMain(() -> again.findViewById(R.id.llDay1).performClick());
        assertEquals("Reward already claimed!", TestSupport.onMain(ShadowToast::getTextOfLatestToast));
        // Day 2 stays locked, under its overlay and to a click past it, until a day has passed
        int requests = server.paths().size();
        // Day 2 refuses both a touch through its overlay and a direct click on the same day. No
        // request is sent and the coins stay at 25.
        touch(again, R.id.llDay2);
        TestSupport.onMain(() -> again.findViewById(R.id.llDay2).performClick());
        assertEquals("Reward already claimed!", TestSupport.onMain(ShadowToast::getTextOfLatestToast));
        Thread.sleep(500);
        assertEquals(requests, server.paths().size());
        assertEquals(25, server.coins(userId));
    }

    @Test
    public void logoutFromMenuAndProfileRowClearsSession() {
        // Two passes with the same checks: pass 0 logs out through the menu, pass 1 through the
        // profile tab's row. Each pass first restores the user id and the Facebook token.
        for (int entry = 0; entry < 2; entry++) {
            prefs("login").edit().putString("user_id", userId).commit();
            AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
            MainActivity a = launch(false).get();
            if (entry == 0) {
                menu(a, "Logout");
            } else {
                // Index 2 of fragmentList is the profile tab.
                ProfileFragment profile = (ProfileFragment) a.fragmentList.get(2);
                TestSupport.onMain(() -> profile.getView().findViewById(R.id.llLogout).performClick());
            }
            // Logout removes user_id, clears the Facebook access token, opens LoginActivity and
            // finishes MainActivity.
            assertFalse(prefs("login").contains("user_id"));
            assertNull(AccessToken.getCurrentAccessToken());
            assertEquals(LoginActivity.class.getName(),
                    TestSupport.onMain(() -> shadowOf(a).getNextStartedActivity().getComponent().getClassName()));
            assertTrue(TestSupport.onMain(a::isFinishing));
        }
    }
}
