/*
 * Requests ads from AdMob, Facebook Audience Network and MoPub, trying them in an order chosen by
 * AppConfig flags, and puts the result on screen. loadBanner starts one banner request and hands
 * each failure to the next network, either through inline listeners or through the listener
 * classes of this package, until a banner is added to the native_banner_ad_container layout or
 * BannerFallbackView is built there. showInterstitial alternates between two AdMob unit IDs and
 * shows the first ready interstitial among the passed Facebook ad and the cached ads held in
 * static fields of SplashActivity. It also starts loads to refill those fields, and callers learn
 * that a flow ended through the static dismissListener.
 */
package app.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.ui.AdDialog;
import app.ui.BannerFallbackView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdViewAttributes;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;
import com.live.group.party.R;
import com.live.group.party.activities.SplashActivity;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

/**
 * All members are static, so adToggle and dismissListener are shared by every caller in the
 * process.
 */
public class AdLoader {

    /**
     * The anonymous callbacks read this field when they fire, not when showInterstitial runs, so
     * reassigning it while an ad is on screen sends that ad's dismissal to the new listener.
     */
    public static DismissListener dismissListener;


    /**
     * Converts the screen width from pixels to dp, because the adaptive banner API takes its width
     * in dp.
     */
    public static AdSize getAdSize(Activity activity){
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics fills outMetrics in place, and widthPixels follows the current orientation,
        // so the same device reports a larger width in landscape than in portrait.
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Example: 1080 px wide at density 2.625 gives 1080 / 2.625 = 411.43, and the int cast
        // truncates that to 411 dp rather than rounding.
        int adWidth = (int) (widthPixels / density);

        // The size is computed once per call, so a banner already created keeps it after a
        // rotation unless loadBanner runs again.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Fills R.id.native_banner_ad_container with one banner, trying networks in turn until one
     * loads. The first network and the order depend on AppConfig.googleAdFirst,
     * AppConfig.facebookAdFirst and reversed. If every network fails, a BannerFallbackView is
     * built on the container. Each success handler clears the container before adding its view, so
     * only the network that loads last stays visible.
     */
    public static void loadBanner(Activity activity, String fb_banner_adunit, boolean reversed){
        // googleAdFirst on its own does not put AdMob first: AdMob leads only when reversed is
        // also set, and without reversed this branch never requests AdMob at all.
        if (AppConfig.googleAdFirst) {
                // With googleAdFirst and reversed set, the AdMob banner goes first;
                // AdMobFallbackListener then handles failover to the other networks.
                if (reversed) {


                    // AdMob gets the adaptive size from getAdSize, while the MoPub and Facebook
                    // requests in this method use a fixed HEIGHT_50 size.
                    AdView adView = new AdView(activity);
                    adView.setAdUnitId(AppConfig.bannerAdUnit);
                    adView.setAdSize(getAdSize(activity));
                    AdRequest.Builder builder = new AdRequest.Builder();
                    AdRequest adRequest = builder.build();
                    adView.loadAd(adRequest);
                    // The listener keeps this AdView so it can add it to the container on success,
                    // and fb_banner_adunit so it can request the Facebook native banner on
                    // failure.
                    adView.setAdListener(new AdMobFallbackListener(activity, adView, fb_banner_adunit));


                } else {
                    // With googleAdFirst and not reversed, the order is Facebook native banner,
                    // then MoPub, then the fallback view with facebookAdFirst, and MoPub, then
                    // Facebook, then the fallback view otherwise.
                    if(AppConfig.facebookAdFirst) {


                        // The anonymous listener below captures nativeBannerAd, so onAdLoaded
                        // renders the same instance that was loaded.
                        NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, fb_banner_adunit);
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

                                // Facebook failed, so MoPub is tried next; its listener either
                                // shows the banner or ends the chain.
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

                                    // Facebook and then MoPub failed in this branch, and AdMob is
                                    // not part of it, so BannerFallbackView is built on the
                                    // container.
                                    @Override
                                    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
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

                            // Renders the native ad into a HEIGHT_50 template with dark title,
                            // description and button colors and white button text; the container
                            // is cleared first so a view left by an earlier request is replaced,
                            // not stacked.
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
                        // The listener travels inside the load config, so it is attached when the
                        // request starts.
                        nativeBannerAd.loadAd(
                                nativeBannerAd.buildLoadAdConfig()
                                        .withAdListener(listener)
                                        .build());


                    }else {

                        // Reached with googleAdFirst on, reversed off and facebookAdFirst off.
                        MoPubView adView = new MoPubView(activity);
                        adView.setAdUnitId(AppConfig.mopubBannerAdUnit);
                        adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                        adView.loadAd();
                        adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                            // The MoPubView passed to the callback is the view added, after
                            // whatever an earlier request left has been removed.
                            @Override
                            public void onBannerLoaded(MoPubView banner) {
                                ((RelativeLayout) activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
                                ((RelativeLayout) activity.findViewById(R.id.native_banner_ad_container)).addView(banner);
                            }

                            @Override
                            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                                // MoPub failed, so the Facebook native banner is the last network
                                // tried in this branch.
                                NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, fb_banner_adunit);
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

                                        // Facebook was the last option here, so BannerFallbackView
                                        // takes over the container.
                                        BannerFallbackView bannerFallbackView = new BannerFallbackView(activity,
                                                activity.findViewById(R.id.native_banner_ad_container));
                                    }

                                    @Override
                                    public void onAdLoaded(Ad ad) {
                                        // Create native UI using the ad metadata.
                                        NativeAdViewAttributes attributes =
                                                new NativeAdViewAttributes()
                                                        .setTitleTextColor(Color.parseColor("#252525"))
                                                        .setDescriptionTextColor(Color.parseColor("#323232"))
                                                        .setButtonColor(Color.parseColor("#252525"))
                                                        .setButtonTextColor(Color.WHITE);
                                        ((RelativeLayout) activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
                                        ((RelativeLayout) activity.findViewById(R.id.native_banner_ad_container)).addView(NativeBannerAdView.render(activity, nativeBannerAd,
                                                NativeBannerAdView.Type.HEIGHT_50, attributes));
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


                }
        } else {
            // Without googleAdFirst and with facebookAdFirst, the Facebook native banner goes first. On
            // failure, reversed decides whether AdMob is tried before MoPub.
            if(AppConfig.facebookAdFirst) {
                //native
                //load first ad unit
                NativeBannerAd nativeBannerAd = new NativeBannerAd(activity, fb_banner_adunit);
                // Listener for the first request when googleAdFirst is off and facebookAdFirst is
                // on; its onError carries the rest of the chain.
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
                        // reversed places AdMob between Facebook and MoPub; without it MoPub
                        // follows Facebook directly and AdMob is skipped.
                        if(reversed){
                            // This AdView is captured by the AdListener below, whose onAdLoaded
                            // adds this exact view to the container.
                            AdView adView = new AdView(activity);
                            adView.setAdUnitId(AppConfig.bannerAdUnit);
                            adView.setAdSize(getAdSize(activity));
                            AdRequest.Builder builder = new AdRequest.Builder();
                            AdRequest adRequest = builder.build();
                            adView.loadAd(adRequest);
                            adView.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
                                    ((RelativeLayout)activity.findViewById(R.id.native_banner_ad_container)).addView(adView);
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError error) {
                                    // This MoPubView local reuses the name adView and hides the
                                    // captured AdMob view for the rest of this method.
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
                                            // The order here was Facebook, AdMob, MoPub; all three
                                            // failed, so the fallback view is built.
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
                            });
                        }else {
                            // Without reversed, MoPub is the only network tried after Facebook.
                            MoPubView adView = new MoPubView(activity);
                            adView.setAdUnitId(AppConfig.mopubBannerAdUnit);
                            adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                            adView.loadAd();
                            adView.setBannerAdListener(new MoPubView.BannerAdListener() {
                                @Override
                                public void onBannerLoaded(MoPubView banner) {
                                    ((RelativeLayout) activity.findViewById(R.id.native_banner_ad_container)).removeAllViews();
                                    ((RelativeLayout) activity.findViewById(R.id.native_banner_ad_container)).addView(banner);
                                }

                                @Override
                                public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                                    // Facebook and then MoPub failed, so the fallback view is
                                    // built on the container.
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
                    }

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
                // Neither googleAdFirst nor facebookAdFirst is set, so MoPub goes first.
                MoPubView adView = new MoPubView(activity);
                adView.setAdUnitId(AppConfig.mopubBannerAdUnit);
                adView.setAdSize(MoPubView.MoPubAdSize.HEIGHT_50);
                adView.loadAd();
                // BannerFailoverListener receives reversed as its adMobFirst flag: true gives the
                // order MoPub, AdMob, Facebook and false gives MoPub, Facebook, both ending at the
                // fallback view.
                adView.setBannerAdListener(new BannerFailoverListener(activity, reversed, fb_banner_adunit));
            }
        }
    }


    /**
     * Switched between 0 and 1 on every showInterstitial call to choose the AdMob unit ID; a value
     * other than 0 set from outside is handled like 1 and reset to 0.
     */
    public static int adToggle;
    /**
     * Shows one interstitial and reports through the static dismissListener, which must be set
     * before this is called or the dismiss paths will throw. The Facebook ad passed in is reloaded
     * with a listener and shown if it is already loaded; otherwise a fresh Facebook ad is
     * requested without being shown. MoPub
     * and AdMob use the shared SplashActivity.mopubInterstitial and
     * SplashActivity.adMobInterstitial slots.
     */
    public static void showInterstitial(Activity activity, InterstitialAd facebookInterstitial, String fb_int_adunit) {
        // Built on every call but shown only when no ad is ready and reDismiss is true.
        AdDialog dialog = new AdDialog(activity);
        AdDialog.CloseListener closeListener = null;
        // reDismiss stays true on calls that use interstitialAdUnit and becomes false on calls
        // that use interstitialAdUnitAlt, which decides between showing the dialog and calling
        // onDismissed at once when nothing is ready.
        boolean reDismiss = true;
        String adUnitInt = null;
        // Example: three calls starting from adToggle 0 use the primary, alternate and primary
        // unit, with reDismiss true, false, true, and leave adToggle at 1.
        if(adToggle==0){
             adUnitInt = AppConfig.interstitialAdUnit;
             adToggle = 1;
        }else{
             adUnitInt = AppConfig.interstitialAdUnitAlt;
             adToggle = 0;
            reDismiss = false;
        }

        // adUnitInt is assigned more than once, so the anonymous callbacks cannot capture it; this
        // final copy can.
        final  String adUnitId = adUnitInt;
        // Each branch below shows only the first ready ad in its own order and starts loads for
        // some of the missing ones so that a later call can use them.
        if (AppConfig.googleAdFirst) {
            // googleAdFirst and no AdMob ad cached: starts an AdMob load for later use, tries the other
            // networks now, then returns early. This keeps the show call below from running on a
            // null ad.
            if(SplashActivity.adMobInterstitial==null) {


                // The ad requested here lands in the shared slot for a later call; this call does
                // not wait for it.
                AdRequest.Builder builder = new AdRequest.Builder();


                AdRequest adRequest = builder.build();
                // The AdMob InterstitialAd is written fully qualified because the short name
                // InterstitialAd is imported for the Facebook class.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        SplashActivity.adMobInterstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load leaves the slot null, so the next call requests again.
                        SplashActivity.adMobInterstitial = null;
                    }
                });







                if (AppConfig.facebookAdFirst) {
                    // A loaded Facebook ad is reloaded with a listener attached and shown once
                    // that load answers. Its dismiss handler starts the next load and calls
                    // onDismissed.
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        // Built per call and installed through the reload below, so it takes the
                        // place of any listener the passed ad had before.
                        InterstitialAdListener listener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Starts the next load, without a listener, before notifying the
                                // caller.
                                facebookInterstitial.loadAd();
                                dismissListener.onDismissed();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Showing waits until the reload started below reports that it
                                // loaded.
                                facebookInterstitial.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };
                        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(listener)
                                .build();
                        // The already loaded ad is loaded again so that this listener is attached;
                        // the show then happens in onAdLoaded.
                        facebookInterstitial.loadAd(interstitialLoadAdConfig);

                    } else {
                        // No loaded Facebook ad was passed in, so a new Facebook request is
                        // started and MoPub is tried for the current call.
                        InterstitialAd interstitialAd = new InterstitialAd(activity, fb_int_adunit);
                        interstitialAd.loadAd();

                        // A MoPub ad is used only if the shared slot exists and reports ready; a
                        // slot that is still loading counts as not ready.
                        if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                            SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                                @Override
                                public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                                }

                                @Override
                                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                    Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                                }

                                @Override
                                public void onInterstitialShown(MoPubInterstitial interstitial) {

                                }

                                @Override
                                public void onInterstitialClicked(MoPubInterstitial interstitial) {

                                }

                                @Override
                                public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                                    // Reuses the same MoPubInterstitial object for the next load,
                                    // then reports the dismissal.
                                    SplashActivity.mopubInterstitial.load();
                                    dismissListener.onDismissed();
                                }
                            });
                            SplashActivity.mopubInterstitial.show();
                        } else {
                            // Replaces the slot with a fresh MoPubInterstitial so a later call can
                            // find it ready; nothing is shown from it during this call.
                            SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
                            SplashActivity.mopubInterstitial.load();

                            // With reDismiss the caller continues only after the user closes the
                            // AdDialog; without it onDismissed runs at once.
                            if (reDismiss) {
                                closeListener = new AdDialog.CloseListener() {
                                    @Override
                                    public void onClose() {
                                        dismissListener.onDismissed();
                                    }
                                };
                                // The close listener is set before the dialog is shown so it is in
                                // place from the first moment the dialog can be closed.
                                dialog.closeListener = closeListener;
                                dialog.dialog.show();
                            } else {
                                dismissListener.onDismissed();
                            }

                        }
                    }


                } else {


                    // Without facebookAdFirst, MoPub is tried before the Facebook ad.
                    if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                        SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                            @Override
                            public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                            }

                            @Override
                            public void onInterstitialShown(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialClicked(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                                SplashActivity.mopubInterstitial.load();
                                dismissListener.onDismissed();
                            }
                        });
                        SplashActivity.mopubInterstitial.show();

                    } else {
                        // MoPub was not ready: the slot is refilled for later, and the passed
                        // Facebook ad is tried next.
                        SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
                        SplashActivity.mopubInterstitial.load();

                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            InterstitialAdListener listener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    facebookInterstitial.loadAd();
                                    dismissListener.onDismissed();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    facebookInterstitial.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(listener)
                                    .build();
                            facebookInterstitial.loadAd(interstitialLoadAdConfig);

                        } else {
                            // Neither MoPub nor the passed Facebook ad was ready, so a Facebook
                            // load starts for later and the flow ends through the dialog or an
                            // immediate onDismissed.
                            InterstitialAd interstitialAd = new InterstitialAd(activity, fb_int_adunit);
                            interstitialAd.loadAd();
                            if (reDismiss) {
                                closeListener = new AdDialog.CloseListener() {
                                    @Override
                                    public void onClose() {
                                        dismissListener.onDismissed();
                                    }
                                };
                                dialog.closeListener = closeListener;
                                dialog.dialog.show();
                            } else {
                                dismissListener.onDismissed();
                            }

                        }


                    }
                }
                return;

            }else{

                // A cached AdMob ad exists. Its dismiss callback empties the slot, loads a
                // replacement with the same unit ID and then calls onDismissed.
                SplashActivity.adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    // The slot is cleared before the reload, so a call that arrives while the
                    // reload runs takes the no-ad branch instead of showing this used ad again.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        SplashActivity.adMobInterstitial = null;
                        Log.d("TAG", "The ad was dismissed.");

                        AdRequest.Builder builder = new AdRequest.Builder();


                        AdRequest adRequest = builder.build();
                        // Reloads with the unit ID of the call that showed this ad, which may
                        // differ from the unit the next call picks.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                SplashActivity.adMobInterstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                SplashActivity.adMobInterstitial = null;
                            }
                        });

                        // onDismissed runs right after the reload starts, without waiting for its
                        // result.
                        dismissListener.onDismissed();
                    }
                });
            }

            // Reached only when the slot was non-null on entry; the callback set above runs when
            // this ad is dismissed.
            SplashActivity.adMobInterstitial.show(activity);
        } else {
            // facebookAdFirst without googleAdFirst: the Facebook ad is shown when it is already loaded.
            // Otherwise AdMob is used if cached, then MoPub, then the dialog or immediate dismiss.
            if (AppConfig.facebookAdFirst) {
                // A loaded Facebook ad goes first here, using the same reload-then-show pattern as
                // the other Facebook paths.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    InterstitialAdListener listener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            facebookInterstitial.loadAd();
                            dismissListener.onDismissed();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            facebookInterstitial.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };
                    InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(listener)
                            .build();
                    facebookInterstitial.loadAd(interstitialLoadAdConfig);

                } else {
                    // The AdMob and MoPub checks below sit inside this else, so they run only when
                    // no loaded Facebook ad was passed in.
                    InterstitialAd interstitialAd = new InterstitialAd(activity, fb_int_adunit);
                    interstitialAd.loadAd();




                // No cached AdMob ad: one is requested for later and MoPub is tried for the
                // current call.
                if(SplashActivity.adMobInterstitial==null) {


                    AdRequest.Builder builder = new AdRequest.Builder();


                    AdRequest adRequest = builder.build();
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                            SplashActivity.adMobInterstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            SplashActivity.adMobInterstitial = null;
                        }
                    });


                    // Same MoPub ready check as the other branches; the listener is installed
                    // again on each show.
                    if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                        SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                            @Override
                            public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                            }

                            @Override
                            public void onInterstitialShown(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialClicked(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                                SplashActivity.mopubInterstitial.load();
                                dismissListener.onDismissed();
                            }
                        });
                        SplashActivity.mopubInterstitial.show();
                    } else {
                        // The MoPub slot is refilled for later; with nothing ready, the flow ends
                        // through the dialog or an immediate onDismissed.
                        SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
                        SplashActivity.mopubInterstitial.load();

                        if (reDismiss) {
                            closeListener = new AdDialog.CloseListener() {
                                @Override
                                public void onClose() {
                                    dismissListener.onDismissed();
                                }
                            };
                            dialog.closeListener = closeListener;
                            dialog.dialog.show();
                        } else {
                            dismissListener.onDismissed();
                        }

                    }


                }else{


                    // A cached AdMob ad exists: it gets the same dismiss handling as in the
                    // googleAdFirst branch and is shown at once.
                    SplashActivity.adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            SplashActivity.adMobInterstitial = null;
                            Log.d("TAG", "The ad was dismissed.");

                            AdRequest.Builder builder = new AdRequest.Builder();


                            AdRequest adRequest = builder.build();
                            com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                    SplashActivity.adMobInterstitial = interstitialAd;
                                }

                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    SplashActivity.adMobInterstitial = null;
                                }
                            });

                            dismissListener.onDismissed();
                        }
                    });

                    SplashActivity.adMobInterstitial.show(activity);
                }


                }


            } else {


                // googleAdFirst and facebookAdFirst both off: MoPub goes first. If it is not ready, AdMob is
                // used when cached, then the passed Facebook ad, then the dialog or immediate
                // dismiss.
                if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                    // MoPub is the first choice here; its dismissal reloads the same object and
                    // then reports to the caller.
                    SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial interstitial) {

                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                            Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial interstitial) {

                        }

                        @Override
                        public void onInterstitialClicked(MoPubInterstitial interstitial) {

                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                            SplashActivity.mopubInterstitial.load();
                            dismissListener.onDismissed();
                        }
                    });
                    SplashActivity.mopubInterstitial.show();
                } else {
                    // MoPub was not ready: the slot is refilled for later and AdMob is checked
                    // next.
                    SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
                    SplashActivity.mopubInterstitial.load();


                    // No cached AdMob ad: one is requested for later and the passed Facebook ad is
                    // tried now.
                    if(SplashActivity.adMobInterstitial==null) {


                        AdRequest.Builder builder = new AdRequest.Builder();


                        AdRequest adRequest = builder.build();
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                SplashActivity.adMobInterstitial = interstitialAd;
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                SplashActivity.adMobInterstitial = null;
                            }
                        });

                        // Third choice: the passed Facebook ad, loaded again with a listener and
                        // shown when that load answers.
                        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                            InterstitialAdListener listener = new InterstitialAdListener() {
                                @Override
                                public void onInterstitialDisplayed(Ad ad) {

                                }

                                @Override
                                public void onInterstitialDismissed(Ad ad) {
                                    facebookInterstitial.loadAd();
                                    dismissListener.onDismissed();
                                }

                                @Override
                                public void onError(Ad ad, AdError adError) {

                                }

                                @Override
                                public void onAdLoaded(Ad ad) {
                                    facebookInterstitial.show();
                                }

                                @Override
                                public void onAdClicked(Ad ad) {

                                }

                                @Override
                                public void onLoggingImpression(Ad ad) {

                                }
                            };
                            InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = facebookInterstitial.buildLoadAdConfig().withAdListener(listener)
                                    .build();
                            facebookInterstitial.loadAd(interstitialLoadAdConfig);

                        } else {
                            // Nothing was ready: a Facebook load starts for later, then the dialog
                            // or an immediate onDismissed, depending on reDismiss.
                            InterstitialAd interstitialAd = new InterstitialAd(activity, fb_int_adunit);
                            interstitialAd.loadAd();
                            if (reDismiss) {
                                closeListener = new AdDialog.CloseListener() {
                                    @Override
                                    public void onClose() {
                                        dismissListener.onDismissed();
                                    }
                                };
                                dialog.closeListener = closeListener;
                                dialog.dialog.show();
                            } else {
                                dismissListener.onDismissed();
                            }

                        }

                    }else{



                        // The cached AdMob ad is the second choice after MoPub in this branch.
                        SplashActivity.adMobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                SplashActivity.adMobInterstitial = null;
                                Log.d("TAG", "The ad was dismissed.");

                                AdRequest.Builder builder = new AdRequest.Builder();


                                AdRequest adRequest = builder.build();
                                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, adUnitId, adRequest, new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                        SplashActivity.adMobInterstitial = interstitialAd;
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        SplashActivity.adMobInterstitial = null;
                                    }
                                });

                                dismissListener.onDismissed();
                            }
                        });

                        SplashActivity.adMobInterstitial.show(activity);
                    }


                }
            }
        }
    }

    /**
     * Signals that an interstitial flow is over: after an ad is dismissed, after the AdDialog is
     * closed, or at once when nothing was ready on a call without reDismiss.
     */
    public interface DismissListener{
        void onDismissed();
    }

}
