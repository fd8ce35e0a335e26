// Stand-in for MoPub (not served): MoPubInterstitial. load answers on the main looper
// (ready, or NO_FILL while MoPub.failToLoad is set); show runs onInterstitialShown, then
// onInterstitialDismissed on the main looper, as if the user closed the ad.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MoPub;

public class MoPubInterstitial {

    /** How many MoPub interstitials have been shown in this process. */
    public static int timesShown = 0;

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private InterstitialAdListener listener;
    private boolean ready;

    /**
     * This stub ignores the ad unit id, unlike MoPub, which loads ads for that unit.
     */
    public MoPubInterstitial(Activity activity, String adUnitId) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = !MoPub.failToLoad;
            if (listener == null) {
                return;
            }
            if (ready) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        timesShown++;
        final InterstitialAdListener shownListener = listener;
        if (shownListener != null) {
            shownListener.onInterstitialShown(this);
            new Handler(Looper.getMainLooper()).post(() -> shownListener.onInterstitialDismissed(this));
        }
        return true;
    }
}
