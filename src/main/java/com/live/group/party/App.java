package com.live.group.party;

import android.app.Application;
import android.os.RemoteException;
import android.util.Log;

import c.f.b.c.c.a_2;
import c.f.b.c.f.b_2;
import app.observer.dispose.a00;
import app.observer.dispose.cp;
import app.observer.dispose.dp;
import app.observer.dispose.eq;
import app.observer.dispose.f00;
import app.observer.dispose.mq;
import app.observer.dispose.rm;
import app.ads.banner.AppConfig;
import c.k.p2;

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
        dp settingManager = dp.a();
        synchronized (settingManager.c_4) {
            if (!settingManager.e && !settingManager.f) {
                settingManager.e = true;
                try {
                    if (a00.a == null) {
                        a00.a = new a00();
                    }
                    a00.a.a(this, null);
                    settingManager.c(this);
                    settingManager.d.q2(new f00());
                    settingManager.d.b();
                    settingManager.d.m2(null, new b_2<>(null));
                    mq.a(this);
                    eq<Boolean> flag = mq.c3;
                    if (!rm.a.d.a(flag).booleanValue() && !settingManager.b().endsWith("0")) {
                        a_2.D2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new cp(settingManager);
                    }
                } catch (RemoteException e) {
                    a_2.L2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        final SdkConfiguration sdkConfiguration;
        SdkConfiguration.Builder configBuilder;
        configBuilder = new SdkConfiguration.Builder(AppConfig.mopubInterstitialAdUnit);
        sdkConfiguration = configBuilder.build();
        MoPub.initializeSdk(this, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                Log.e("MoPub Ads", "onInitializationFinished");
            }
        });

        new AppOpenManager(this);

        p2.g = 7;
        p2.f_4 = 1;
        p2.y(this);
        p2.L("YOUR_APP_ID");
    }
}
