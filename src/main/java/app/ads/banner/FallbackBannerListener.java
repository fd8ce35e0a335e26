/*
 * Handles the MoPub banner that AdMobFallbackListener requests after AdMob fails without
 * facebookAdFirst. A loaded banner replaces the container contents, and a failure requests the
 * Facebook native banner with the owner's placementId and hands it to FallbackNativeAdListener,
 * which ends the chain.
 */
package app.ads.banner;

import android.widget.RelativeLayout;

import com.facebook.ads.NativeBannerAd;
import com.live.group.party.R;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class FallbackBannerListener implements MoPubView.BannerAdListener {
    public final AdMobFallbackListener owner;

    public FallbackBannerListener(AdMobFallbackListener owner) {
        this.owner = owner;
    }


    @Override
    public void onBannerLoaded(MoPubView banner) {
        ((RelativeLayout) owner.activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
        ((RelativeLayout) owner.activity.findViewById(R.id.native_banner_ad_container)).addView(banner);
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        // Facebook is the last network here; FallbackNativeAdListener builds the fallback view if
        // it fails too.
        NativeBannerAd nativeBannerAd = new NativeBannerAd(owner.activity, owner.placementId);
        FallbackNativeAdListener listener = new FallbackNativeAdListener(this, nativeBannerAd);
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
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
