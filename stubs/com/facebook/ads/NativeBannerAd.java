// Stand-in for Facebook Audience Network (not served): NativeBannerAd. loadAd answers on the main looper
// (loaded, or "No Fill" while AudienceNetworkAds.failToLoad is set); NativeBannerAdView.render
// draws it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Ignores its context and placement ID and fetches nothing: a load posts success plus
 * media-downloaded, or No Fill, to the last listener a config gave, and reaches no one when none
 * was given.
 */
public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!AudienceNetworkAds.failToLoad) {
                listener.onAdLoaded(this);
                listener.onMediaDownloaded(this);
            } else {
                listener.onError(this, AdError.NO_FILL);
            }
        });
    }

    public void loadAd(NativeLoadAdConfig config) {
        if (config.listener != null) {
            listener = config.listener;
        }
        loadAd();
    }

    public String getAdvertiserName() {
        return "Test Ad (Audience Network)";
    }

    public class NativeAdLoadConfigBuilder {
        private NativeAdListener configListener;

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener adListener) {
            configListener = adListener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(configListener);
        }
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
