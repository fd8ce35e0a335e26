/*
 * Handles the result of the AdMob banner that loadBanner requests first when googleAdFirst and
 * reversed are both set. Success adds the stored AdView to the container after clearing it. On
 * failure the Facebook-first order runs through inline listeners here, while the MoPub-first order
 * goes to FallbackBannerListener, which reads this object's public activity and placementId and
 * passes them on to FallbackNativeAdListener.
 */
package app.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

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

/**
 * Listener for the AdMob banner that loadBanner tries first. When that banner fails, it continues
 * with the Facebook native banner and MoPub, in an order set by AppConfig.facebookAdFirst, and
 * ends at the fallback view.
 */
public class AdMobFallbackListener extends AdListener {

    /**
     * Public so FallbackBannerListener and FallbackNativeAdListener can reach the activity as
     * owner.activity.
     */
    public final Activity activity;
    /**
     * The same AdView that made the request, kept so onAdLoaded adds the view that actually holds
     * the ad.
     */
    public final AdView adView;
    /**
     * Facebook placement id, the fb_banner_adunit argument of loadBanner.
     */
    public final String placementId;

    public AdMobFallbackListener(Activity activity, AdView adView, String placementId) {
        this.activity = activity;
        this.adView = adView;
        this.placementId = placementId;
    }

    /**
     * The container is cleared first so an earlier banner or fallback view is replaced rather than
     * kept beside this one.
     */
    @Override
    public void onAdLoaded() {
        ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
        ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).addView(adView);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // With facebookAdFirst, the order is Facebook native, then MoPub, then the fallback view.
        // Otherwise MoPub is tried first, and FallbackBannerListener continues with Facebook.
        if(AppConfig.facebookAdFirst) {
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

                    // Facebook failed after AdMob, so MoPub is the last network before the
                    // fallback view; this local MoPubView hides the adView field inside onError.
                    MoPubView adView = new MoPubView(activity);
                    adView.setAdUnitId(AppConfig.mopubBannerAdUnit);
                    adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                    adView.loadAd();
                    adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                        @Override
                        public void onBannerLoaded(MoPubView banner) {
                            ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
                            ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).addView(banner);
                        }

                        @Override
                        public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                            // AdMob, Facebook and MoPub all failed, in that order.
                            BannerFallbackView bannerFallbackView = new BannerFallbackView(activity,
                                    activity.findViewById(R.id.native_banner_ad_container));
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
                    });


                }

                // Same rendering as the other native banner paths: HEIGHT_50 template, dark text
                // and button, white button text.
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
        }else{
            // MoPub-first order: MoPub, then Facebook through FallbackBannerListener and
            // FallbackNativeAdListener, then the fallback view.
            MoPubView adView = new MoPubView(activity);
            adView.setAdUnitId(AppConfig.mopubBannerAdUnit);
            adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
            adView.loadAd();
            adView.setBannerAdListener(new FallbackBannerListener(AdMobFallbackListener.this));
        }
    }


}
