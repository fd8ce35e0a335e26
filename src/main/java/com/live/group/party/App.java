/*
 * Initialises the app-wide ad, mediation and push SDKs once, when the process creates its
 * Application object. The steps run in a fixed order inside onCreate: the audience network, then
 * the Mobile Ads settings manager under its own lock, then MoPub, the app-open ad manager and
 * finally OneSignal. No state is kept on this class. All later ad and push calls in the app rely
 * on these SDKs having been set up here.
 */
package com.live.group.party;

import android.app.Application;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.MediationAdapterRegistry;
import com.google.android.gms.internal.ads.SdkInitializationStatus;
import com.google.android.gms.internal.ads.MobileAdsSettingManager;
import com.google.android.gms.internal.ads.Flag;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.Flags;
import com.google.android.gms.internal.ads.FlagValueProvider;
import app.ads.banner.AppConfig;
import com.onesignal.OneSignal;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.live.group.party.utils.AppOpenManager;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        // Mobile Ads SDK initialization, done once per process
        MobileAdsSettingManager settingManager = MobileAdsSettingManager.getInstance();
        // The lock plus the initializing and initialized flags make this block run at most once
        // per settings manager. initializing is set before the try, so a later entry skips the
        // block even when a RemoteException cut the first run short.
        synchronized (settingManager.lock) {
            if (!settingManager.initializing && !settingManager.initialized) {
                settingManager.initializing = true;
                try {
                    // The shared registry is created lazily, so start always receives a non-null
                    // instance.
                    if (MediationAdapterRegistry.instance == null) {
                        MediationAdapterRegistry.instance = new MediationAdapterRegistry();
                    }
                    MediationAdapterRegistry.instance.start(this, null);
                    settingManager.createSettingService(this);
                    settingManager.settingService.setAdapterCreator(new AdapterCreator());
                    settingManager.settingService.initialize();
                    settingManager.settingService.setAppId(null, ObjectWrapper.wrap(null));
                    Flags.load(this);
                    Flag<Boolean> flag = Flags.INIT_AVAILABLE;
                    // The status object is set directly only when the INIT_AVAILABLE flag is false
                    // and the version string does not end in "0". For example, a version of "20.1"
                    // with the flag false sets it, while "20.0" does not.
                    if (!FlagValueProvider.INSTANCE.values.get(flag).booleanValue() && !settingManager.getVersionString().endsWith("0")) {
                        AdsLog.info("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.initializationStatus = new SdkInitializationStatus(settingManager);
                    }
                } catch (RemoteException e) {
                    AdsLog.error("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        final SdkConfiguration sdkConfiguration;
        SdkConfiguration.Builder configBuilder;
        // MoPub is configured with the interstitial ad unit from AppConfig. The listener only logs
        // when initialisation completes.
        configBuilder = new SdkConfiguration.Builder(AppConfig.mopubInterstitialAdUnit);
        sdkConfiguration = configBuilder.build();
        MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.e("MoPub Ads", "onInitializationFinished");
            }
        });

        // The manager is built for its side effects on the application; no reference is kept here.
        new AppOpenManager(this);

        // The log levels are assigned before initWithContext, so they are already in place when
        // initialisation runs.
        OneSignal.logCatLevel = 7;
        OneSignal.visualLogLevel = 1;
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_APP_ID");
    }
}
