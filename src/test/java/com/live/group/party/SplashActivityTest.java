/*
 * Drives the launcher screen through Robolectric against the shared API server. It covers the
 * privacy prompt on first run, the offline retry dialog, the update dialog that settings can ask
 * for, and a settings reply with a key left out. Each test builds SplashActivity, answers its
 * dialogs by clicking their buttons, then calls assertContinuesToLogin to wait for ad setup and
 * move the main looper clock on until LoginActivity is started. Settings fetches are counted from
 * the server's request log against a count taken before launch, because every test in the JVM
 * shares the server. The static ad fields on AppConfig and SplashActivity are reset in setUp
 * because they outlive each activity.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.banner.AppConfig;
import backend.ApiServer;
import com.live.group.party.activities.LoginActivity;
import com.live.group.party.activities.SplashActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Path of the settings endpoint as the server logs it; settingsRequests matches it exactly,
     * not by suffix.
     */
    private static final String SETTINGS = "/mobile-api/settings.php";
    private ApiServer server;

    @Before
    public void setUp() {
        // Runs the provider that sets up ProcessLifecycleOwner before any activity is built,
        // because Robolectric does not start it on its own.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        server = TestSupport.server();
        // Reset first, so the setting below and each test's own settings start from the same base
        // on the shared server.
        server.resetSettings();
        // no splash interstitial: the launcher opens login itself
        server.setSetting("splash_ad", false);
        // Both the server setting and the local flag are turned off, so neither source turns the
        // splash ad on.
        AppConfig.splashAdEnabled = false;
        // assertContinuesToLogin waits for this field to become non-null, so it must start each
        // test cleared.
        SplashActivity.interstitialPrimary = null;
    }

    /**
     * The "tools" preferences hold the accepted-privacy flag and the saved ad unit ids that the
     * tests preset and read.
     */
    private static SharedPreferences tools() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("tools", Context.MODE_PRIVATE);
    }

    /**
     * Counts every logged request whose path equals SETTINGS; callers compare the result with an
     * earlier count, so only requests made during the test matter.
     */
    private int settingsRequests() {
        int n = 0;
        for (String p : server.paths()) {
            if (p.equals(SETTINGS)) {
                n++;
            }
        }
        return n;
    }

    /** loadAds ran (it sets the Facebook interstitials); then the 4 s launcher opens login. */
    private static void assertContinuesToLogin(SplashActivity activity) {
        TestSupport.waitFor(() -> SplashActivity.interstitialPrimary != null);
        // The main looper is paused, so its clock is moved on by 5 s to run the delayed task that
        // opens login; real time passing alone would not run it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // getNextStartedActivity returns null when nothing was started, so a missing launch fails
        // on the next line with a NullPointerException.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstRunAsksPrivacyThenSettingsAndLogin_secondRunDoesNotAsk() throws Exception {
        // Cleared so that the later check of this field proves its value came from the settings
        // reply.
        AppConfig.interstitialAdUnitAlt = "";
        int before = settingsRequests();
        // The app starts from the manifest's launcher activity.
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher intent from the manifest, so the test fails if another activity
        // becomes the entry point.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy Policy", shadowOf(privacy).getTitle().toString());
        WebView page = (WebView) shadowOf(privacy).getView();
        assertEquals("file:///android_asset/policy.html", shadowOf(page).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("policy.html")) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }
        // No settings request is made while the privacy prompt is open.
        assertEquals(before, settingsRequests());

        // Accepting saves the privacy flag and starts the settings fetch; idle runs what the click
        // posted.
        privacy.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        assertTrue(tools().getBoolean("privacy", false));
        assertContinuesToLogin(activity);
        // The first run makes exactly one settings fetch, and the two ad unit checks show its
        // values reached AppConfig and the tools preferences.
        assertEquals(before + 1, settingsRequests());
        assertEquals("admob-interstitial-2", AppConfig.interstitialAdUnitAlt);
        assertEquals("admob-interstitial", tools().getString("google_int", ""));

        // Cleared again so the wait in assertContinuesToLogin needs the second activity's own ad
        // setup and cannot pass on the first run's value.
        SplashActivity.interstitialPrimary = null;
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest alert is still the first run's prompt, so the second launch, with the flag
        // already saved, showed no prompt.
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
        assertContinuesToLogin(second);
        assertEquals(before + 2, settingsRequests());
    }

    @Test
    public void offlineShowsNoInternetAndRetryFetchesSettings() {
        // Presetting the accepted flag skips the privacy prompt, so the first dialog shown is the
        // offline one.
        tools().edit().putBoolean("privacy", true).commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected Wi-Fi network set as the active network makes the activity see no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        int before = settingsRequests();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Internet", shadowOf(offline).getTitle().toString());
        assertEquals("Please check your internet connection and retry!", shadowOf(offline).getMessage().toString());
        // Retrying while still offline shows a new dialog and makes no settings request.
        offline.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(offline, again);
        assertEquals("No Internet", shadowOf(again).getTitle().toString());
        assertEquals(before, settingsRequests());

        // Back online, the retry on the second dialog fetches settings once and carries on to
        // login; assertContinuesToLogin does the idling.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertContinuesToLogin(activity);
        assertEquals(before + 1, settingsRequests());
    }

    @Test
    public void redirectShowsUpdateDialogAndCancelContinues() {
        tools().edit().putBoolean("privacy", true).commit();
        // These settings make the reply ask for an update dialog with a cancel button and the
        // given title and message.
        server.setSetting("redirect", true);
        server.setSetting("cancel_btn", true);
        server.setSetting("title", "Version 2 is here");
        server.setSetting("msg", "Update now for new stickers");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The dialog appears only after the settings reply arrives, so the test waits for a dialog
        // that has the message view.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Version 2 is here", ((TextView) update.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Update now for new stickers", ((TextView) update.findViewById(R.id.tvMsg)).getText().toString());
        View cancel = update.findViewById(R.id.tvCancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        // Ads are not set up while the update dialog is showing.
        assertNull(SplashActivity.interstitialPrimary);

        // Cancel dismisses the dialog and sets up the interstitial straight away, with no idling
        // in between, and the usual login launch follows.
        cancel.performClick();
        assertFalse(update.isShowing());
        assertNotNull(SplashActivity.interstitialPrimary);
        assertContinuesToLogin(activity);
    }

    @Test
    public void settingsWithMissingKeyStillReachLogin() {
        tools().edit().putBoolean("privacy", true).commit();
        server.setSetting("google_open", "admob-open-new");
        // A null value leaves the title out of the reply, yet the launch still reaches login.
        server.setSetting("title", null);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertContinuesToLogin(activity);
        // the keys before the missing one were taken
        assertEquals("admob-open-new", AppConfig.appOpenAdUnit);
    }
}
