// Stand-in for a Google Mobile Ads internal (not served): hands an ad manager's answer to the app's
// AppOpenAdLoadCallback.
package com.google.android.gms.internal.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AppOpenAdLoadListener {
    public final AppOpenAd.AppOpenAdLoadCallback callback;

    public AppOpenAdLoadListener(AppOpenAd.AppOpenAdLoadCallback callback, String adUnitId) {
        this.callback = callback;
    }

    public void onAdLoaded(AppOpenAd ad) {
        if (callback != null) {
            callback.onAdLoaded(ad);
        }
    }

    public void onAdFailedToLoad(LoadAdError error) {
        if (callback != null) {
            callback.onAdFailedToLoad(error);
        }
    }
}
