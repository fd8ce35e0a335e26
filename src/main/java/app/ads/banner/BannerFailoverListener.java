/*
 * Handles the MoPub banner that loadBanner requests first when googleAdFirst and facebookAdFirst
 * are both off. A loaded banner replaces the container contents. On failure adMobFirst, which
 * carries loadBanner's reversed flag, picks the next step: either an AdMob banner handed to
 * AdMobFailoverListener, whose chain later reads this object's activity and placementId, or a
 * Facebook native banner handled inline that ends at BannerFallbackView.
 */
package app.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import app.ui.BannerFallbackView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.live.group.party.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class BannerFailoverListener implements MoPubView.BannerAdListener {

    /**
     * Public so AdMobFailoverListener and FailoverNativeAdListener can reach it as owner.activity.
     */
    public final Activity activity;
    /**
     * true gives the order MoPub, AdMob, Facebook; false gives MoPub, Facebook, skipping AdMob.
     */
    public final boolean adMobFirst;
    public final String placementId;

    public BannerFailoverListener(Activity activity, boolean adMobFirst, String fb_banner_adunit) {
        this.activity = activity;
        this.adMobFirst = adMobFirst;
        this.placementId = fb_banner_adunit;
    }

    /**
     * Adds the MoPubView passed to the callback after removing whatever an earlier request left in
     * the container.
     */
    @Override
    public void onBannerLoaded(MoPubView banner) {
        ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
        ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).addView(banner);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // The error code is only logged; it has no effect on which network comes next.
        Log.e("onAdFailedToLoad", "Mopub Ad : " + errorCode.toString());
        if(adMobFirst){
            // try an AdMob banner next


            AdView adView = new AdView(activity);
            adView.setAdUnitId(AppConfig.bannerAdUnit);
            // AdMob uses the adaptive width from AdLoader.getAdSize instead of the fixed HEIGHT_50
            // used for MoPub and Facebook.
            adView.setAdSize(AdLoader.getAdSize(activity));
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();
            adView.loadAd(adRequest);
            // This object is passed as owner so the AdMob listener and the Facebook listener after
            // it use the same activity and placement id.
            adView.setAdListener(new AdMobFailoverListener(BannerFailoverListener.this, adView));


        } else {
            // Without adMobFirst, Facebook is the last network before the fallback view.
            NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, placementId);
            NativeAdListener listener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e("Whats", "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError error) {
                    // Native ad failed to load
                    Log.e("Whats", "Native ad failed to load: " + error.getErrorMessage());

                    // MoPub and then Facebook failed, so BannerFallbackView takes the container.
                    BannerFallbackView bannerFallbackView = new BannerFallbackView(activity,
                            activity.findViewById(R.id.native_banner_ad_container));
                }

                // Dark title, description and button colors with white button text; the container
                // is cleared before the rendered view is added.
                @Override
                public void onAdLoaded(Ad ad) {
                    // Create native UI using the ad metadata.
                    NativeAdViewAttributes attributes =
                            new NativeAdViewAttributes()
                                    .setTitleTextColor(Color.parseColor("#252525"))
                                    .setDescriptionTextColor(Color.parseColor("#323232"))
                                    .setButtonColor(Color.parseColor("#252525"))
                                    .setButtonTextColor(Color.WHITE);
                    ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
                    ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).addView(NativeBannerAdView.render(activity, nativeBannerAd,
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
            };
            nativeBannerAd.loadAd(
                    nativeBannerAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {

    }

    @Override
    public void onBannerExpanded(MoPubView banner) {

    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {

    }
}
