/*
 * Loads one app open ad and shows it when the whole app process comes to the foreground. The
 * constructor registers this object for per-activity callbacks, which keep currentActivity on the
 * latest started or resumed activity, and as a process lifecycle observer, whose ON_START event
 * runs onStart. onStart shows the cached ad on that activity when no ad is showing. Otherwise it
 * calls loadAd, which builds the request through internal ad classes and stores the loaded ad in
 * appOpenAd through its callback. The paths share appOpenAd, currentActivity and the static
 * isShowingAd flag.
 */
package com.live.group.party.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.AdapterCreator;
import com.google.android.gms.internal.ads.AdManagerCreator;
import com.google.android.gms.internal.ads.AppOpenAdLoadListener;
import com.google.android.gms.internal.ads.AdManager;
import com.google.android.gms.internal.ads.ClientApi;
import com.google.android.gms.internal.ads.ClientApiHolder;
import com.google.android.gms.internal.ads.AdRequestConverter;
import com.google.android.gms.internal.ads.InternalAdRequestBuilder;
import com.google.android.gms.internal.ads.InternalAdRequest;
import app.ads.banner.AppConfig;
import app.ads.banner.AppOpenAdCallback;

import com.google.android.gms.internal.ads.AdSizeParcel;
import com.google.android.gms.internal.ads.AdsLog;
import com.google.android.gms.internal.ads.AppOpenAdOptionsParcel;
import com.live.group.party.App;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public AppOpenAd appOpenAd = null;
    public final App application;
    public Activity currentActivity;
    /**
     * Static, so it spans all instances; this class only reads it, and while it is true onStart
     * loads instead of showing.
     */
    public static boolean isShowingAd = false;

    public AppOpenManager(App m_GlobalClass) {
        this.application = m_GlobalClass;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // Only one loaded ad is held, so no request is sent while an ad waits to be shown.
        if (appOpenAd != null) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {

            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // Kept here and shown on the next process ON_START; a failed load leaves it null,
                // so the next onStart tries again.
                AppOpenManager.this.appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

            }
        };

        InternalAdRequestBuilder requestBuilder = new InternalAdRequestBuilder();
        requestBuilder.testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");
        InternalAdRequest adRequest = new InternalAdRequest(requestBuilder);

        // Loads the app open ad in portrait orientation
        App context = this.application;
        String adUnitId = AppConfig.appOpenAdUnit;
        AppOpenAd.AppOpenAdLoadCallback callback = this.loadCallback;
        Preconditions.checkNotNull(context, "Context cannot be null.");
        Preconditions.checkNotNull(adUnitId, "adUnitId cannot be null.");
        AdapterCreator adapter = new AdapterCreator();
        AdRequestConverter requestConverter = AdRequestConverter.INSTANCE;
        try {
            if (false) {
                throw (RemoteException) null;
            }
            AdSizeParcel adSize = AdSizeParcel.forAppOpenAd();
            ClientApi clientApi = ClientApiHolder.INSTANCE.clientApi;
            // create may return null, in which case no request is sent and appOpenAd stays null.
            AdManager adLoader = (AdManager) new AdManagerCreator(clientApi, context, adSize, adUnitId, adapter).create(context, false);
            AppOpenAdOptionsParcel orientation = new AppOpenAdOptionsParcel(1);
            if (adLoader != null) {
                adLoader.setAppOpenAdOptions(orientation);
                adLoader.setAppOpenAdListener(new AppOpenAdLoadListener(callback, adUnitId));
                adLoader.loadAd(requestConverter.toParcel(context, adRequest));
            }
        } catch (RemoteException e) {
            // A failed remote call is logged and not rethrown, so appOpenAd stays null and a later
            // onStart retries.
            AdsLog.warning("#007 Could not call remote method.", e);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Both checks are needed: one ad must not be shown over another, and with nothing cached a
        // load starts so a later foreground event can show the ad.
        if (!isShowingAd && appOpenAd != null) {
            Log.d("AppOpenManager", "Will show ad.");
            // The callback is given this manager so it can reach the shared ad state.
            AppOpenAdCallback adCallback = new AppOpenAdCallback(this);
            appOpenAd.setFullScreenContentCallback(adCallback);
            // currentActivity is null if the last activity was destroyed without a newer start or
            // resume, and it is passed to show as it is.
            appOpenAd.show(this.currentActivity);
        } else {
            Log.d("AppOpenManager", "Can not show ad.");
            loadAd();
        }
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Set on both start and resume so that show targets the activity in front.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, even one that is not current, so it can stay
        // null until the next start or resume.
        currentActivity = null;
    }
}
