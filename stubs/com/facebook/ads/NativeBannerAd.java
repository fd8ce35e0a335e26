// Stand-in for Facebook Audience Network (not served): NativeBannerAd. loadAd answers on the main looper
// (loaded, or "No Fill" while AudienceNetworkAds.failToLoad is set); NativeBannerAdView.render
// draws it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeBannerAd implements Ad {
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;

    public NativeBannerAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !AudienceNetworkAds.failToLoad;
            if (listener == null) {
                return;
            }
            if (loaded) {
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

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdvertiserName() {
        return "Test Ad (Audience Network)";
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        loaded = false;
        listener = null;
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
