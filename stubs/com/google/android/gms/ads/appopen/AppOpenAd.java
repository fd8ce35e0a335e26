// Stand-in for Google Mobile Ads (not served): AppOpenAd. The app loads it through the inlined SDK
// internals (com.google.android.gms.internal.ads.AdManager answers with a new AppOpenAd); show runs
// the shown callback, then the dismissed callback on the main looper, as if the user closed the ad.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAd {

    /** How many app-open ads have been shown in this process. */
    public static int timesShown = 0;

    private FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * The SDK fails a repeat show; here every call counts and shows.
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

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
