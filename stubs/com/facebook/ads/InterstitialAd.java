// Stand-in for Facebook Audience Network (not served): InterstitialAd. loadAd answers on the main looper
// (loaded, or "No Fill" while AudienceNetworkAds.failToLoad is set) to the listener of that load's
// config (none for loadAd()); a reload drops the loaded ad until its answer comes. show runs
// onInterstitialDisplayed, then onInterstitialDismissed on the main looper, as if the user closed it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {

    /** How many Audience Network interstitials have been shown in this process. */
    public static int timesShown = 0;

    private InterstitialAdListener listener;
    private boolean loaded;

    /**
     * Context and placement id are ignored; the SDK uses them to request the ad.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd() {
        loadAd(buildLoadAdConfig().build());
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !AudienceNetworkAds.failToLoad;
            if (listener == null) {
                return;
            }
            if (loaded) {
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        timesShown++;
        final InterstitialAdListener shownListener = listener;
        if (shownListener != null) {
            shownListener.onInterstitialDisplayed(this);
            shownListener.onLoggingImpression(this);
            new Handler(Looper.getMainLooper()).post(() -> shownListener.onInterstitialDismissed(this));
        }
        return true;
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener configListener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener adListener) {
            configListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(configListener);
        }
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
