/*
 * Receives the result of the AdMob banner that BannerFailoverListener requests after MoPub fails
 * with adMobFirst set. A loaded banner replaces the container contents, and a failure requests the
 * Facebook native banner, which FailoverNativeAdListener handles. The activity and placement id
 * come from the owning BannerFailoverListener, so every step of that chain shares its parameters.
 */
package app.ads.banner;

import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import com.facebook.ads.NativeBannerAd;
import com.live.group.party.R;

public class AdMobFailoverListener extends AdListener {

    public final BannerFailoverListener owner;
    public final AdView adMobBanner;

    public AdMobFailoverListener(BannerFailoverListener bannerFailoverListener, AdView adMobBanner) {
        this.owner = bannerFailoverListener;
        this.adMobBanner = adMobBanner;
    }

    @Override
    public void onAdLoaded() {
        ((RelativeLayout)owner.activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
        ((RelativeLayout)owner.activity.findViewById(R.id.native_banner_ad_container)).addView(adMobBanner);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Uses the owner's placementId, which is the fb_banner_adunit first passed to loadBanner.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(owner.activity, owner.placementId);
        FailoverNativeAdListener listener = new FailoverNativeAdListener(this, nativeBannerAd);
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }


}
