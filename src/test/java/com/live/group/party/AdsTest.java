package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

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

    @Before
    public void setUp() {
        TestSupport.server().resetSettings();
        AdRequest.failToLoad = false;
        AudienceNetworkAds.failToLoad = false;
        MoPub.failToLoad = false;
        AppConfig.soundEnabled = true;
        AppConfig.vibrationEnabled = true;
        AppConfig.notificationsEnabled = true;
        AppConfig.adsDisabled = false;
        AdLoader.adToggle = 0;
        SplashActivity.adMobInterstitial = null;
        SplashActivity.interstitialPrimary = null;
        SplashActivity.mopubInterstitial = null;
    }

    private static RelativeLayout bannerOf(Activity activity) {
        return activity.findViewById(R.id.native_banner_ad_container);
    }

    private static View bannerShownOn(Class<? extends Activity> screen, Class<? extends View> expected) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        RelativeLayout container = bannerOf(activity);
        TestSupport.waitFor(() -> container.getChildCount() == 1 && expected.isInstance(container.getChildAt(0)));
        return container.getChildAt(0);
    }

    @Test
    public void bannerFailsOverFromNetworkToNetworkDownToTheAppsOwnBanner() {
        // Order with google_ad and facebook_ad on: AdMob, Audience Network, MoPub, own banner.
        bannerShownOn(LoginActivity.class, AdView.class);
        AdRequest.failToLoad = true;
        bannerShownOn(LoginActivity.class, NativeBannerAdView.class);
        AudienceNetworkAds.failToLoad = true;
        bannerShownOn(LoginActivity.class, MoPubView.class);
        MoPub.failToLoad = true;
        View own = bannerShownOn(LoginActivity.class, BannerFallbackView.class);

        // Tapping the own banner opens the configured site (no custom-tab browser here: the fallback).
        own.performClick();
        Intent opened = shadowOf((Activity) own.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(AppConfig.siteUrl, opened.getDataString());
    }

    @Test
    public void mainAndWalletScreensShowABanner() {
        bannerShownOn(MainActivity.class, AdView.class);
        bannerShownOn(WalletActivity.class, AdView.class);
    }

    private MainActivity mainWithSideMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    @Test
    public void loadedInterstitialGatesTheWalletUntilDismissed() {
        MainActivity main = mainWithSideMenu();
        InterstitialAd.load(main, AppConfig.interstitialAdUnit, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        SplashActivity.adMobInterstitial = ad;
                    }
                });
        TestSupport.waitFor(() -> SplashActivity.adMobInterstitial != null);
        InterstitialAd loaded = SplashActivity.adMobInterstitial;
        int shown = InterstitialAd.timesShown;

        main.findViewById(R.id.llWallet).performClick();
        // The ad is on screen; the wallet opens only once it is dismissed.
        assertEquals(shown + 1, InterstitialAd.timesShown);
        assertNull(shadowOf(main).getNextStartedActivity());
        TestSupport.idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
        // A fresh interstitial is loaded for the next gate.
        assertNotNull(SplashActivity.adMobInterstitial);
        assertTrue(SplashActivity.adMobInterstitial != loaded);
    }

    @Test
    public void withNoNetworkLoadedTheAppsOwnAdGatesTheWallet() {
        AdRequest.failToLoad = true;
        AudienceNetworkAds.failToLoad = true;
        MoPub.failToLoad = true;
        MainActivity main = mainWithSideMenu();

        main.findViewById(R.id.llWallet).performClick();
        TestSupport.idle();
        Dialog adDialog = ShadowDialog.getLatestDialog();
        assertTrue(adDialog.isShowing());
        assertNotNull(adDialog.findViewById(R.id.rlAd));
        assertNull(shadowOf(main).getNextStartedActivity());

        adDialog.findViewById(R.id.ivClose).performClick();
        assertTrue(!adDialog.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WalletActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void splashShowsItsInterstitialThenOpensLogin() {
        TestSupport.server().setSetting("splash_ad", true);
        RuntimeEnvironment.getApplication().getSharedPreferences("tools", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy", true).commit();
        int shown = InterstitialAd.timesShown;

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The settings answer starts the preloads; the splash interstitial is loaded by then.
        TestSupport.waitFor(() -> SplashActivity.interstitialPrimary != null && splash.adMobInterstitialAd != null);
        assertNull(shadowOf(splash).getNextStartedActivity());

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
        ReflectionHelpers.setField(process, "mStartedCounter", 0);
        ReflectionHelpers.setField(process, "mResumedCounter", 0);
        ReflectionHelpers.setField(process, "mPauseSent", true);
        ReflectionHelpers.setField(process, "mStopSent", true);
        AppConfig.appOpenAdUnit = "admob-app-open";
        AppOpenManager.isShowingAd = false;
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);

        // First start: no ad yet, so one is loaded.
        ActivityController<LoginActivity> first = Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.idle();
        int shown = AppOpenAd.timesShown;
        toBackground(first);

        // Next start: the loaded ad is shown once; its dismissal loads another.
        ActivityController<LoginActivity> second = Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(shown + 1, AppOpenAd.timesShown);
        TestSupport.idle();
        toBackground(second);

        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(shown + 2, AppOpenAd.timesShown);
    }

    private static void toBackground(ActivityController<?> controller) {
        controller.pause().stop();
        // ProcessLifecycleOwner sends ON_STOP 700 ms after the last activity stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
