/*
 * Robolectric tests for the ad flow. Each ad SDK class used here has a static failToLoad flag to
 * force its load to fail and a static timesShown counter to count its shows. setUp puts every
 * shared static back to a known state, because these statics outlive a single test. The helpers
 * launch screens, wait until a banner of a given class is the container's only child, sign a user
 * in and find the side menu's Wallet row. The tests then switch networks off one at a time, or
 * place a cached interstitial, and drive the main looper to check what is shown and which activity
 * starts afterwards.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeBannerAdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.live.group.party.activities.LoginActivity;
import com.live.group.party.activities.MainActivity;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.WalletActivity;
import com.live.group.party.model.Profile;
import com.live.group.party.utils.AppOpenManager;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.ads.banner.AdLoader;
import app.ads.banner.AppConfig;
import app.ui.BannerFallbackView;

/** Banners with failover, the interstitial gate, the splash interstitial and the app-open ad. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * Every value set here is static. This resets them so each test starts with all networks
     * loading, both ad-first switches on, the splash ad on, redirect off, the loader's adToggle at
     * 0 and no cached splash interstitials.
     */
    @Before
    public void setUp() {
        TestSupport.server().resetSettings();
        AdRequest.failToLoad = false;
        AudienceNetworkAds.failToLoad = false;
        MoPub.failToLoad = false;
        AppConfig.googleAdFirst = true;
        AppConfig.facebookAdFirst = true;
        AppConfig.splashAdEnabled = true;
        AppConfig.redirectEnabled = false;
        AdLoader.adToggle = 0;
        SplashActivity.adMobInterstitial = null;
        SplashActivity.interstitialPrimary = null;
        SplashActivity.mopubInterstitial = null;
    }

    private static RelativeLayout bannerOf(Activity activity) {
        // This is the container each tested screen places its banner in.
        return activity.findViewById(R.id.native_banner_ad_container);
    }

    /**
     * MainActivity is started but not laid out: laying it out starts the find-a-match tab, whose
     * reels re-post themselves with no delay, so the looper would never go idle.
     */
    private static Activity launch(Class<? extends Activity> screen) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen);
        // Other screens go through setup(), which runs the whole lifecycle to visible.
        return screen == MainActivity.class
                ? controller.create().start().postCreate(null).resume().get() : controller.setup().get();
    }

    /**
     * Returns the banner only once it is the container's single child and of the expected class. A
     * banner from another network does not end the wait.
     */
    private static View bannerShownOn(Class<? extends Activity> screen, Class<? extends View> expected) {
        Activity activity = launch(screen);
        RelativeLayout container = bannerOf(activity);
        TestSupport.waitFor(() -> container.getChildCount() == 1 && expected.isInstance(container.getChildAt(0)));
        return container.getChildAt(0);
    }

    @Test
    public void bannerFailsOverFromNetworkToNetworkDownToTheAppsOwnBanner() {
        // Order with google_ad and facebook_ad on: AdMob, Audience Network, MoPub, own banner.
        bannerShownOn(LoginActivity.class, AdView.class);
        // Each failToLoad flag stays on for later launches, so every further launch skips one more
        // network in the chain.
        AdRequest.failToLoad = true;
        bannerShownOn(LoginActivity.class, NativeBannerAdView.class);
        AudienceNetworkAds.failToLoad = true;
        bannerShownOn(LoginActivity.class, MoPubView.class);
        MoPub.failToLoad = true;
        View own = bannerShownOn(LoginActivity.class, BannerFallbackView.class);

        // Tapping the own banner opens the configured site (no custom-tab browser here: the fallback).
        own.performClick();
        // The click starts the activity from the banner's context, which is the screen launched
        // last.
        Intent opened = shadowOf((Activity) own.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AppConfig.siteUrl, opened.getDataString());
    }

    @Test
    public void mainAndWalletScreensShowABanner() {
        // Both screens need a signed-in user before they show a banner.
        signedIn();
        bannerShownOn(MainActivity.class, AdView.class);
        bannerShownOn(WalletActivity.class, AdView.class);
    }

    /**
     * Creates a user with 100 coins on the test server. Its id is written both to the "login"
     * preferences, which activities read, and to AppConfig.profile.
     */
    private static void signedIn() {
        String userId = TestSupport.server().createUser("Ava", "ava@example.com", "g-ava", 100);
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putString("user_id", userId).commit();
        AppConfig.profile = new Profile();
        AppConfig.profile.user_id = userId;
    }

    /**
     * Idles until launch work is finished, then clears any activity starts from launching, so
     * assertions see only what the menu click starts.
     */
    private MainActivity mainWithSideMenu() {
        signedIn();
        MainActivity main = (MainActivity) launch(MainActivity.class);
        TestSupport.idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** The side menu's "Wallet" row. */
    private static View walletRow(MainActivity main) {
        ViewGroup menu = main.findViewById(R.id.llMenu);
        // Searches only the menu's direct children by their text. A missing row fails the test
        // instead of returning null.
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof TextView && "Wallet".contentEquals(((TextView) row).getText())) {
                return row;
            }
        }
        throw new AssertionError("no Wallet row");
    }

    @Test
    public void loadedInterstitialGatesTheWalletUntilDismissed() {
        MainActivity main = mainWithSideMenu();
        // Loads an AdMob interstitial straight into SplashActivity's static slot, which the wallet
        // gate reads.
        InterstitialAd.load(main, AppConfig.interstitialAdUnit, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        SplashActivity.adMobInterstitial = ad;
                    }
                });
        TestSupport.waitFor(() -> SplashActivity.adMobInterstitial != null);
        InterstitialAd loaded = SplashActivity.adMobInterstitial;
        // The counter is static and shared across tests, so the test checks for a rise from this
        // value.
        int shown = InterstitialAd.timesShown;

        walletRow(main).performClick();
        // The ad is on screen; the wallet opens only once it is dismissed.
        assertEquals(shown + 1, InterstitialAd.timesShown);
        assertNull(shadowOf(main).getNextStartedActivity());
        // Runs main-looper tasks one at a time so the check below happens right after the
        // dismissal starts the wallet, before the replacement ad's load can finish.
        while (shadowOf(main).peekNextStartedActivity() == null) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Once dismissed, the used ad leaves the slot before its replacement has loaded.
        assertNotSame(loaded, SplashActivity.adMobInterstitial);
        TestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        // A fresh interstitial is loaded for the next gate.
        assertNotNull(SplashActivity.adMobInterstitial);
        assertTrue(SplashActivity.adMobInterstitial != loaded);
    }

    @Test
    public void loadedAudienceNetworkInterstitialGatesTheWalletWhenNoAdMobAdIsCached() {
        MainActivity main = mainWithSideMenu();
        // setUp cleared the AdMob slot, so the Audience Network interstitial cached here is the
        // one the gate can show.
        SplashActivity.interstitialPrimary = new com.facebook.ads.InterstitialAd(main, AppConfig.facebookInterstitialPrimaryAdId);
        SplashActivity.interstitialPrimary.loadAd();
        TestSupport.waitFor(SplashActivity.interstitialPrimary::isAdLoaded);
        int shown = com.facebook.ads.InterstitialAd.timesShown;

        walletRow(main).performClick();
        TestSupport.idle();
        assertEquals(shown + 1, com.facebook.ads.InterstitialAd.timesShown);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withNoNetworkLoadedTheAppsOwnAdGatesTheWallet() {
        // With all three networks failing, no interstitial is cached, and the gate falls back to
        // the app's own ad dialog.
        AdRequest.failToLoad = true;
        AudienceNetworkAds.failToLoad = true;
        MoPub.failToLoad = true;
        MainActivity main = mainWithSideMenu();

        walletRow(main).performClick();
        TestSupport.idle();
        Dialog adDialog = ShadowDialog.getLatestDialog();
        assertTrue(adDialog.isShowing());
        // rlAd identifies the dialog as the app's own ad.
        assertNotNull(adDialog.findViewById(R.id.rlAd));
        // The wallet is not started while that dialog is open.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Only closing the dialog with ivClose lets the wallet start.
        adDialog.findViewById(R.id.ivClose).performClick();
        assertTrue(!adDialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashShowsItsInterstitialThenOpensLogin() {
        // splash_ad is turned on in the server settings, and the "tools" preference "privacy" is
        // stored as true before launch.
        TestSupport.server().setSetting("splash_ad", true);
        RuntimeEnvironment.getApplication().getSharedPreferences("tools", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy", true).commit();
        int shown = InterstitialAd.timesShown;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The settings answer starts the preloads; the splash interstitial is loaded by then.
        TestSupport.waitFor(() -> SplashActivity.interstitialPrimary != null && splash.adMobInterstitialAd != null);
        // The loads have finished, but the splash has not moved on yet.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Advances the clock four seconds. Within that time the splash shows its interstitial and
        // then starts login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(shown + 1, InterstitialAd.timesShown);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void appOpenAdShowsOncePerForegroundAndTheNextIsLoaded() {
        // ProcessLifecycleOwner is one per JVM: start from "no activity started" for this test.
        Object process = ProcessLifecycleOwner.get();
        // Zero counters with both "sent" flags true put the shared process owner back in its state
        // before any activity started, so the next start counts as a new foreground.
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        // An ad unit id is set so the manager has something to load, and the showing flag is
        // cleared so a value left over from an earlier test cannot suppress a show.
        AppConfig.appOpenAdUnit = "admob-app-open";
        AppOpenManager.isShowingAd = false;
        // Installing the initializer provider attaches the process owner to the application's
        // activity callbacks.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        // First start: no ad yet, so one is loaded.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.idle();
        // The counter is read after the first foreground has loaded its ad, so later rises count
        // shows only.
        int shown = AppOpenAd.timesShown;
        toBackground(first);

        // Next start: the loaded ad is shown once; its dismissal loads another.
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(shown + 1, AppOpenAd.timesShown);
        TestSupport.idle();
        toBackground(second);

        Robolectric.buildActivity(LoginActivity.class).setup();
        // Two more foregrounds after the first load give exactly two shows: one per foreground.
        assertEquals(shown + 2, AppOpenAd.timesShown);
    }

    /**
     * Stops the activity and advances the clock one second, so the delayed ON_STOP reaches the
     * process owner and the next start counts as a return to the foreground.
     */
    private static void toBackground(ActivityController<?> controller) {
        controller.pause().stop();
        // ProcessLifecycleOwner sends ON_STOP 700 ms after the last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
