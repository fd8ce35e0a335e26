// Stand-in for a Google Mobile Ads internal (not served): the ad manager of one app-open ad unit.
// setAppOpenAdOptions takes the app-open options, setAppOpenAdListener sets the load listener,
// loadAd loads: the answer comes on the main looper, a new AppOpenAd, or "no fill" while a test has
// set AdRequest.failToLoad.
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

public class AdManager {
    public AppOpenAdLoadListener listener;

    // The stand-in's ad has no orientation to set.
    public void setAppOpenAdOptions(AppOpenAdOptionsParcel options) throws RemoteException {
    }

    public void setAppOpenAdListener(AppOpenAdLoadListener listener) throws RemoteException {
        this.listener = listener;
    }

    public void loadAd(AdRequestConverter.Parcel request) throws RemoteException {
        final AppOpenAdLoadListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (AdRequest.failToLoad) {
                target.onAdFailedToLoad(AdRequest.noFill());
            } else {
                target.onAdLoaded(new AppOpenAd());
            }
        });
    }
}
