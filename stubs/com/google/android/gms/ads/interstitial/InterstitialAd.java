// Stand-in for Google Mobile Ads (not served): InterstitialAd. load answers on the main looper with
// a placeholder ad (or "no fill" while AdRequest.failToLoad is set); show runs the shown callback,
// then the dismissed callback on the main looper, as if the user closed the ad.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {

    /** How many interstitials have been shown in this process. */
    public static int timesShown = 0;

    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRequest.failToLoad) {
                loadCallback.onAdFailedToLoad(AdRequest.noFill());
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The SDK fails a repeat show of one ad; here every call shows it.
     */
    public void show(Activity activity) {
        timesShown++;
        final FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) {
            return;
        }
        callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
    }
}
