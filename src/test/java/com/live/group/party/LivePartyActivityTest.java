/*
 * Robolectric tests that open LivePartyActivity against the ApiServer from TestSupport. Each test
 * checks the room's views, the request bodies the server recorded and the server's coin count.
 * setUp creates a user with 25 coins and stores its id in the "login" preferences. It copies that
 * user into AppConfig.profile and AppConfig.coinBalance, and builds a Party with a unique room id.
 * open() passes that party as a JSON extra, waits for the first response and runs one frame. The
 * AppConfig statics are shared by every activity in the process, so setUp resets the ones these
 * tests read before each test.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import app.ads.banner.AppConfig;
import app.chat.model.ChatMessage;
import app.emoji.ui.EmojiSpan;
import backend.ApiServer;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.gson.Gson;
import com.live.group.party.activities.LivePartyActivity;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.WalletActivity;
import com.live.group.party.emoji.model.Emoji;
import com.live.group.party.model.Party;
import com.live.group.party.model.Profile;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The live party room: stickers through Firebase, chat with emoji, report, leave. */
@RunWith(RobolectricTestRunner.class)
public class LivePartyActivityTest {
    private ApiServer server;
    private String userId;
    private Party party;
    private ActivityController<LivePartyActivity> controller;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // The nanoTime-based social id makes a fresh user on every run. The 25 starting coins are
        // the base the sticker test counts down from.
        userId = server.createUser("Mia", "mia@example.com", "party-" + System.nanoTime(), 25);
        // commit() writes synchronously, so the activity finds user_id as soon as it is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).edit()
                .putString("user_id", userId).commit();
        // as ProfileFragment would after loading the profile
        AppConfig.profile = new Gson().fromJson(new Gson().toJson(server.user(userId)), Profile.class);
        // Kept equal to the server's 25. The sticker test waits for this string to become "15".
        AppConfig.coinBalance = "25";
        party = new Party();
        // A unique room per test keeps messages from earlier tests out of the feed. Two open()
        // calls in the same test share this room, so they see each other's messages.
        party.room_id = "room-" + System.nanoTime();
        party.name = "Dance Night";
        party.user_live = "120";
        // Both media URLs point at the test server's /files path, so the room loads them from
        // there.
        party.image = server.origin() + "/files/party1.png";
        party.video = server.origin() + "/files/party1.mp4";
    }

    private LivePartyActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LivePartyActivity.class)
                .putExtra("party", new Gson().toJson(party));
        // setup() runs create, start and resume. The controller is kept in a field so a test can
        // later drive pause, stop and destroy.
        controller = Robolectric.buildActivity(LivePartyActivity.class, intent).setup();
        LivePartyActivity room = controller.get();
        // Blocks until the activity sets responseReceived, so callers start from a room that
        // already has its first server reply.
        TestSupport.waitFor(() -> room.responseReceived);
        frame();
        return room;
    }

    static void frame() {
        // The main looper is paused under Robolectric. Moving its clock 100 ms runs posted tasks
        // and animation steps due in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static ChatMessage lastMessage(LivePartyActivity room) {
        List<ChatMessage> messages = room.messageAdapter.messages;
        // Returns null for an empty feed instead of throwing, so wait conditions can test for null
        // first.
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    @Test
    public void stickersPageAndReachAnotherRoomThroughFirebase() {
        LivePartyActivity room = open();
        // A second activity in the same room acts as another participant. Its last feed message
        // shows what the first room sent.
        LivePartyActivity other = open();
        room.stickerAnimation.performClick();
        assertEquals(View.VISIBLE, room.stickerPanel.getVisibility());
        // The first page holds 8 stickers. Scrolling loads page 2, which brings the list to 10,
        // and the request body's page_number is then "2".
        assertEquals(8, room.stickers.size());
        frame();
        room.stickerList.scrollBy(0, 300);
        TestSupport.waitFor(() -> room.stickers.size() == 10);
        // String.valueOf compares the value as text, whether the JSON body held it as a number or
        // a string.
        assertEquals("2", String.valueOf(server.lastBody("StickerList.php").get("page_number")));

        room.sendStickerButton.performClick();
        // With no sticker chosen, sending is refused with a toast before any request.
        assertEquals("Please Select Sticker!", ShadowToast.getTextOfLatestToast());

        room.stickerList.scrollToPosition(0);
        // Scrolling back and running a frame binds position 1, so findViewHolderForAdapterPosition
        // does not return null.
        frame();
        room.stickerList.findViewHolderForAdapterPosition(1).itemView.performClick();
        String sticker = room.stickers.get(1).image;
        assertEquals(sticker, room.selectedSticker);
        room.sendStickerButton.performClick();
        // 25 coins minus the sticker's cost of 10 (the "coin" field of MsgAdd.php) gives 15. The
        // test waits on the local balance, then checks the server agrees.
        TestSupport.waitFor(() -> "15".equals(AppConfig.coinBalance));
        ChatMessage seen = lastMessage(other);
        assertEquals(sticker, seen.sticker);
        assertEquals("Mia", seen.senderName);
        assertEquals(15, server.coins(userId));
        assertEquals("10", String.valueOf(server.lastBody("MsgAdd.php").get("coin")));

        // A balance of 5 is below the cost of 10, so the send goes to WalletActivity instead of
        // posting.
        AppConfig.coinBalance = "5";
        room.sendStickerButton.performClick();
        assertEquals(WalletActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatTextWithEmojiShowsInTheFeed() {
        LivePartyActivity room = open();
        // Opening the write panel also opens chatInput, which the emoji grid below needs.
        room.messageLayout.performClick();
        assertEquals(View.VISIBLE, room.writePanel.getVisibility());
        assertTrue(room.chatInput.isOpen);
        frame();
        EditText input = room.findViewById(R.id.input);
        input.setText("Hello ");
        // Puts the cursor at the end, so the emoji lands after "Hello ".
        input.setSelection(input.length());
        GridView grid = room.findViewById(R.id.emojiGrid);
        // Scans the emoji adapter for the item with this text. The loop has no bound and stops
        // only on a match.
        int smile = 0;
        while (!"\uD83D\uDE00".equals(((Emoji) grid.getAdapter().getItem(smile)).text)) {
            smile++;
        }
        // Uses the adapter index as the child index as well. These match only while the grid shows
        // item 0 as its first child.
        grid.performItemClick(grid.getChildAt(smile), smile, smile);
        room.findViewById(R.id.send).performClick();

        String text = "Hello \uD83D\uDE00";
        TestSupport.waitFor(() -> lastMessage(room) != null && text.equals(lastMessage(room).message));
        // Sending clears the input.
        assertEquals("", input.getText().toString());
        frame();
        int row = room.messageAdapter.getItemCount() - 1;
        // Scrolls to the new last row and runs a frame, so its view holder is bound before it is
        // read.
        room.messageList.scrollToPosition(row);
        frame();
        Spanned shown = (Spanned) ((android.widget.TextView) room.messageList
                .findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.content)).getText();
        assertEquals(text, shown.toString());
        // The shown text must contain exactly one EmojiSpan, so the emoji is drawn as a span and
        // not left as plain characters.
        assertEquals(1, shown.getSpans(0, shown.length(), EmojiSpan.class).length);
        // a text message is free
        TestSupport.waitFor(() -> server.lastBody("MsgAdd.php") != null
                && text.equals(server.lastBody("MsgAdd.php").get("msg")));
        // The balance stays at 25 because text messages cost nothing, unlike the 10-coin sticker.
        assertEquals(25, server.coins(userId));
    }

    @Test
    public void focusingTheChatInputOpensTheEmojiPageAndLeavesNoTimerThreadBehind() {
        LivePartyActivity room = open();
        room.messageLayout.performClick();
        EditText input = room.findViewById(R.id.input);
        // A snapshot of the live threads, so only threads started afterwards count below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (int i = 0; i < 3; i++) {
            // Hides the input and refocuses the field three times. Each focus must open chatInput
            // again.
            room.chatInput.hide(0);
            input.clearFocus();
            input.requestFocus();
            TestSupport.waitFor(() -> room.chatInput.isOpen);
        }
        // Executors' default thread factory names its threads "pool-N-thread-M". The wait ends
        // once no such thread remains that was not in the snapshot.
        TestSupport.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("pool-") && !before.contains(t)));
    }

    @Test
    public void reportNeedsAnOptionThenPostsAndCloses() {
        LivePartyActivity room = open();
        room.moreButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting with no option chosen shows a toast and leaves the dialog open.
        dialog.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Please choose option!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((RadioButton) dialog.findViewById(R.id.radioButton6)).performClick();
        EditText other = dialog.findViewById(R.id.etMsg);
        // Choosing the sixth option reveals the free-text field.
        assertEquals(View.VISIBLE, other.getVisibility());
        // The trailing space is there because the stored report must read "Too loud", so the text
        // is trimmed before posting.
        other.setText("Too loud ");
        // The size before submitting is the index of the report this test adds.
        int before = server.reports().size();
        dialog.findViewById(R.id.tvSubmit).performClick();
        TestSupport.waitFor(room::isFinishing);
        Map<String, Object> report = server.reports().get(before);
        assertEquals("Other", report.get("reason"));
        assertEquals("Too loud", report.get("other"));
        assertEquals(party.room_id, report.get("room_id"));
        assertEquals(userId, report.get("user_id"));
        // Once posted, the room shows a success toast, dismisses the dialog and finishes.
        assertEquals("Reported Successfully", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backClosesStickersThenEmojiThenLeavesAfterTheInterstitial() {
        LivePartyActivity room = open();
        // Both ad flags are set, the AdMob interstitial is cleared and a loaded secondary Audience
        // Network interstitial is installed. Leaving is then expected to show that interstitial
        // exactly once.
        AppConfig.googleAdFirst = true;
        AppConfig.facebookAdFirst = true;
        AudienceNetworkAds.failToLoad = false;
        SplashActivity.adMobInterstitial = null;
        SplashActivity.interstitialSecondary = new InterstitialAd(room, AppConfig.facebookInterstitialSecondaryAdId);
        SplashActivity.interstitialSecondary.loadAd();
        room.messageLayout.performClick();
        room.stickerAnimation.performClick();

        // Back presses close layers in order: the sticker panel first, then the chat input, and
        // only then the room.
        room.onBackPressed();
        assertEquals(View.GONE, room.stickerPanel.getVisibility());
        assertTrue(room.chatInput.isOpen);
        room.onBackPressed();
        assertFalse(room.chatInput.isOpen);
        frame();
        // After the chat input closes and a frame runs, the curtain view is hidden too.
        assertEquals(View.GONE, room.findViewById(R.id.curtain).getVisibility());
        assertFalse(room.isFinishing());

        int shown = InterstitialAd.timesShown;
        room.onBackPressed();
        TestSupport.waitFor(room::isFinishing);
        assertEquals(shown + 1, InterstitialAd.timesShown);
        // After destroy, heartRunnable must no longer be queued on the room's handler.
        controller.pause().stop().destroy();
        assertFalse(room.handler.hasCallbacks(room.heartRunnable));
    }
}
