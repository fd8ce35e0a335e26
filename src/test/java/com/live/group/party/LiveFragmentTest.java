/*
 * Hosts LiveFragment in a bare AppCompatActivity, with camera, audio and storage permissions
 * granted and the room server preference set to RoomServer.shared(). Because the reels keep the
 * main looper busy, every wait goes through until(). It moves the clock step by step, runs the
 * tasks then due and records the status texts and match pictures seen on the way. clickFindAMatch
 * caches an AdMob interstitial, taps the search button and waits for the ad. Each test then
 * follows the search into the wallet, the prank call, a live call, an empty server answer or the
 * invalid-URL dialog.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.banner.AppConfig;
import app.call.ui.LiveFragment;
import backend.RoomServer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.live.group.party.activities.LiveCallActivity;
import com.live.group.party.activities.PrankActivity;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.WalletActivity;
import com.live.group.party.model.Gettersetter;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

/** The Live tab (LiveFragment): reels, and find a match up to the call it starts. */
@RunWith(RobolectricTestRunner.class)
public class LiveFragmentTest {
    private ActivityController<AppCompatActivity> host;
    private LiveFragment live;
    /**
     * These are filled by until() while a test runs, so short-lived texts and pictures can be
     * checked after they are gone.
     */
    private final Set<String> texts = new HashSet<>();
    private final Set<Integer> revealed = new HashSet<>();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        TestSupport.server();
        // 120 coins is above the 50 a search needs, so the search goes ahead unless a test lowers
        // it.
        AppConfig.coinBalance = "120";
        // With this off, a match leads to a live call. The cancel-button test turns it on and gets
        // the prank call instead.
        AppConfig.showCancelButton = false;
        AppConfig.googleAdFirst = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
        roomUrl(RoomServer.shared().origin());
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        live = new LiveFragment();
        // commitNow makes the fragment's views exist before any test uses them.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, live).commitNow();
    }

    private static void roomUrl(String url) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("room_server_url_preference", url).commit();
    }

    /**
     * The reels re-post themselves with no delay, so idle() would never return: the clock moves
     * 10 ms a step and the tasks then due run one by one. Records the status texts and match
     * pictures seen.
     */
    private void until(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // 3000 steps of 10 ms allow about 30 seconds of advanced clock before the test fails.
            assertTrue("condition not reached", i < 3000);
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            // At most 50 tasks run per step, so the reels, which re-post themselves, cannot hold
            // one step forever.
            for (int t = 0; t < 50 && !looper.isIdle(); t++) {
                looper.runOneTask();
            }
            texts.add(live.timeText.getText().toString());
            ImageView[] images = {live.image1, live.image2, live.image3};
            for (int k = 0; k < 3; k++) {
                if (images[k].getVisibility() == View.VISIBLE) {
                    revealed.add(k);
                }
            }
            // A 1 ms real sleep gives other threads, such as those waiting on network answers,
            // time to run between steps.
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void steps(int n) {
        // The counter sits in an array because the lambda can only capture effectively final
        // locals. The condition turns true after exactly n steps, so steps(100) advances about one
        // second.
        int[] count = {0};
        until(() -> count[0]++ >= n);
    }

    /** Puts a loaded AdMob interstitial in place, so the gate shows it and goes on when it closes. */
    private void clickFindAMatch() {
        // Clearing the slot first means the wait below ends only once this load has put a new ad
        // in it.
        SplashActivity.adMobInterstitial = null;
        InterstitialAd.load(host.get(), AppConfig.interstitialAdUnit, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        SplashActivity.adMobInterstitial = ad;
                    }
                });
        until(() -> SplashActivity.adMobInterstitial != null);
        int shown = InterstitialAd.timesShown;
        live.searchButton.performClick();
        // until() keeps the looper running until the ad has been shown once more than before the
        // tap.
        until(() -> InterstitialAd.timesShown == shown + 1);
    }

    private Intent nextStarted() {
        // Steps until some activity start is queued, then takes it.
        until(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        return shadowOf(host.get()).getNextStartedActivity();
    }

    @Test
    public void threeReelsOfEightPicturesScrollStopOnPauseAndGoOnOnResume() {
        RecyclerView[] reels = {live.machine1List, live.machine2List, live.machine3List};
        // Waits until the third reel has laid out its pictures.
        until(() -> reels[2].getChildCount() > 0);
        for (int r = 0; r < 3; r++) {
            assertEquals(8, reels[r].getAdapter().getItemCount());
            for (int c = 0; c < reels[r].getChildCount(); c++) {
                int picture = shadowOf(((ImageView) reels[r].getChildAt(c)).getDrawable()).getCreatedFromResId();
                // The pictures mgirl1 to mgirl24 fall into eight per reel, so every child must
                // come from its own reel's range.
                assertEquals(r, pictureReel(picture));
            }
        }
        Set<Integer> firstVisible = new HashSet<>();
        LinearLayoutManager manager = live.machine1LayoutManager;
        // Set.add returns false for a position already seen, so stepping goes on until three
        // different first-visible positions have appeared, which shows the first reel is
        // scrolling.
        until(() -> firstVisible.add(manager.findFirstVisibleItemPosition()) && firstVisible.size() >= 3);

        host.pause().stop();
        // Pausing removes the pending scroll task, and resuming posts it again.
        assertFalse(live.scrollHandler.hasCallbacks(live.scrollRunnable));
        host.start().resume();
        assertTrue(live.scrollHandler.hasCallbacks(live.scrollRunnable));
    }

    private static int pictureReel(int picture) {
        // Maps a drawable id back to its reel. For example, mgirl9 gives (9-1)/8 = 1 and mgirl17
        // gives 16/8 = 2. An id outside mgirl1 to mgirl24 gives -1.
        for (int i = 1; i <= 24; i++) {
            if (picture == RuntimeEnvironment.getApplication().getResources()
                    .getIdentifier("mgirl" + i, "drawable", "com.live.group.party")) {
                return (i - 1) / 8;
            }
        }
        return -1;
    }

    @Test
    public void findAMatchWithFewerThan50CoinsOpensTheWallet() {
        // 49 coins is one below the 50 a search needs.
        AppConfig.coinBalance = "49";
        clickFindAMatch();
        assertEquals(WalletActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The search screen stays in its idle state and can be used again.
        assertEquals(View.VISIBLE, live.machine1Layout.getVisibility());
        assertTrue(live.searchButton.isEnabled());
    }

    @Test
    public void cancelButtonSettingCountsDownRevealsThreePicturesThenOpensThePrankCall() {
        AppConfig.showCancelButton = true;
        clickFindAMatch();
        // The second reel becoming visible marks the countdown phase, and the search button is
        // disabled during it.
        until(() -> live.machine2Layout.getVisibility() == View.VISIBLE);
        assertFalse(live.searchButton.isEnabled());
        Intent prank = nextStarted();
        assertEquals(PrankActivity.class.getName(), prank.getComponent().getClassName());
        // The texts come from different moments of the countdown and are collected by until().
        assertTrue(texts.contains("Starting in 4 Second."));
        assertTrue(texts.contains("Starting in 1 Second."));
        // Each of the three match pictures was visible at some point during the countdown.
        assertEquals(3, revealed.size());
        // back to the idle screen
        assertEquals("Find your Dream match now", live.timeText.getText().toString());
        assertEquals(View.GONE, live.image3.getVisibility());
        assertTrue(live.searchButton.isEnabled());
    }

    @Test
    public void matchGetsARoomIdFromTheServerAndStartsTheCallWithTheSettings() {
        String origin = RoomServer.shared().origin();
        // The room id is cleared first, so a non-empty id afterwards shows the server answered
        // with one.
        Gettersetter.getInstance().setRoomid("");
        // "30 fps" is expected as VIDEO_FPS 30, and "Manual" with "64" as AUDIO_BITRATE 64. No
        // codec preference is stored, yet the intent carries VP8.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("resolution_preference", "1280 x 720").putString("fps_preference", "30 fps")
                .putString("startaudiobitrate_preference", "Manual")
                .putString("startaudiobitratevalue_preference", "64").commit();
        clickFindAMatch();
        Intent call = nextStarted();
        assertEquals(LiveCallActivity.class.getName(), call.getComponent().getClassName());
        String roomId = Gettersetter.getInstance().getRoomid();
        assertFalse(roomId.isEmpty());
        // The room extra is the server's id with the "Videocall_" prefix.
        assertEquals("Videocall_" + roomId, call.getStringExtra("org.appspot.apprtc.ROOMID"));
        assertEquals(origin, call.getDataString());
        assertTrue(call.getBooleanExtra("org.appspot.apprtc.VIDEO_CALL", false));
        assertFalse(call.getBooleanExtra("org.appspot.apprtc.DISPLAY_HUD", true));
        assertEquals("VP8", call.getStringExtra("org.appspot.apprtc.VIDEOCODEC"));
        assertTrue(call.getBooleanExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED", false));
        assertEquals(-1, call.getIntExtra("org.appspot.apprtc.MAX_RETRANSMITS", 0));
        assertEquals(30, call.getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0));
        assertEquals(64, call.getIntExtra("org.appspot.apprtc.AUDIO_BITRATE", 0));
        assertTrue(live.searchButton.isEnabled());
    }

    @Test
    public void anAnswerWithoutARoomIdEndsTheSearchAndStartsNothing() throws Exception {
        // Port 0 lets the system pick a free local port for a server whose every answer has no
        // room id.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"success\":false}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The api.origin property sends the fragment's API calls to this local server.
        System.setProperty("api.origin", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            clickFindAMatch();
            until(() -> !live.searchButton.isEnabled());
            // The search first starts, which disables the button, and then ends, which enables it
            // again.
            until(() -> live.searchButton.isEnabled());
        } finally {
            server.stop(0);
            TestSupport.server();
        }
        assertEquals("Find your Dream match now", live.timeText.getText().toString());
        assertEquals(View.VISIBLE, live.machine1Layout.getVisibility());
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }

    @Test
    public void roomUrlThatIsNotHttpShowsTheInvalidUrlDialogAndStartsNothing() {
        // The scheme is not http, so the fragment reports an invalid URL instead of starting a
        // call.
        roomUrl("ftp://rooms.example");
        clickFindAMatch();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("The URL or room name you entered resulted in an invalid URL: ftp://rooms.example",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // One hundred steps, about one second of clock, give any activity start the chance to
        // appear before the check that none did.
        steps(100);
        assertNull(shadowOf(host.get()).getNextStartedActivity());
    }
}
