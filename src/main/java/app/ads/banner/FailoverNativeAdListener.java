/*
 * Final network in the MoPub, AdMob, Facebook banner order started by BannerFailoverListener: a
 * loaded Facebook native banner is rendered into the container, and a failure builds
 * BannerFallbackView there. It holds no activity of its own and reaches one through
 * parent.owner.activity, so it depends on the AdMobFailoverListener that created it and on that
 * listener's BannerFailoverListener.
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

public class FailoverNativeAdListener implements NativeAdListener {
    public final AdMobFailoverListener parent;
    /**
     * The ad whose load this listener watches; onAdLoaded renders this instance.
     */
    public final NativeBannerAd nativeAd;

    public FailoverNativeAdListener(AdMobFailoverListener adMobFailoverListener, NativeBannerAd nativeBannerAd) {
        this.parent = adMobFailoverListener;
        this.nativeAd = nativeBannerAd;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("Whats", "Native ad clicked!");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Dark title, description and button colors with white button text, matching the other
        // native banner paths; the container is cleared before the rendered view is added.
        NativeAdViewAttributes attributes =
                new NativeAdViewAttributes()
                        .setTitleTextColor(Color.parseColor("#252525"))
                        .setDescriptionTextColor(Color.parseColor("#323232"))
                        .setButtonColor(Color.parseColor("#252525"))
                        .setButtonTextColor(Color.WHITE);
        ((RelativeLayout)parent.owner.activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
        ((RelativeLayout)parent.owner.activity.findViewById(R.id.native_banner_ad_container)).addView(NativeBannerAdView.render(parent.owner.activity, nativeAd,
                NativeBannerAdView.Type.HEIGHT_50,attributes));
        Log.d("Whats", "Native ad is loaded and ready to be displayed!");
    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.e("Whats", "Native ad failed to load: " + error.getErrorMessage());
        // Reached after MoPub, AdMob and Facebook have all failed.
        BannerFallbackView bannerFallbackView = new BannerFallbackView(parent.owner.activity,
                parent.owner.activity.findViewById(R.id.native_banner_ad_container));
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("Whats", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("Whats", "Native ad finished downloading all assets.");
    }
}
