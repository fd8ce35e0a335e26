/*
 * Last step of the AdMob, MoPub, Facebook banner order: a loaded Facebook native banner is
 * rendered into the container, and a failure builds BannerFallbackView there. The activity is
 * reached through banner.owner.activity, that is, through the FallbackBannerListener that created
 * this listener and its AdMobFallbackListener.
 */
package app.ads.banner;

import android.graphics.Color;
import android.util.Log;
import android.widget.RelativeLayout;

import app.ui.BannerFallbackView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.live.group.party.R;

public class FallbackNativeAdListener implements NativeAdListener {
    /**
     * The ad whose load this listener watches; onAdLoaded renders this instance.
     */
    public final NativeBannerAd nativeAd;
    /**
     * Held only to reach the activity through its owner.
     */
    public final FallbackBannerListener banner;

    public FallbackNativeAdListener(FallbackBannerListener banner, NativeBannerAd nativeBannerAd) {
            this.banner = banner;
            this.nativeAd = nativeBannerAd;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        // Native ad finished downloading all assets
        Log.e("Whats", "Native ad finished downloading all assets.");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Native ad failed to load
        Log.e("Whats", "Native ad failed to load: " + error.getErrorMessage());

        // AdMob, MoPub and Facebook have all failed by this point.
        BannerFallbackView bannerFallbackView = new BannerFallbackView(banner.owner.activity,
                banner.owner.activity.findViewById(R.id.native_banner_ad_container));
    }

    /**
     * The container is cleared before the rendered view is added, so an earlier banner or fallback
     * view does not stay beside it.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // Create native UI using the ad metadata.
        NativeAdViewAttributes attributes =
                new NativeAdViewAttributes()
                        .setTitleTextColor(Color.parseColor("#252525"))
                        .setDescriptionTextColor(Color.parseColor("#323232"))
                        .setButtonColor(Color.parseColor("#252525"))
                        .setButtonTextColor(Color.WHITE);
        ((RelativeLayout)banner.owner.activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
        ((RelativeLayout)banner.owner.activity.findViewById(R.id.native_banner_ad_container)).addView(NativeBannerAdView.render(banner.owner.activity, nativeAd,
                NativeBannerAdView.Type.HEIGHT_50,attributes));
        Log.d("Whats", "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Native ad clicked
        Log.d("Whats", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Native ad impression
        Log.d("Whats", "Native ad impression logged!");
    }
}
