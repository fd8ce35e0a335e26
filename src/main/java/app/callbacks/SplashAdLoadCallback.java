/*
 * Stores the result of an interstitial ad load on the splash activity. A loaded ad is kept in
 * adMobInterstitialAd; a failed load sets it to null, which SplashAdLauncher treats as no ad and
 * sends the user straight to login.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.live.group.party.activities.SplashActivity;

public class SplashAdLoadCallback extends InterstitialAdLoadCallback {
    public final SplashActivity activity;

    public SplashAdLoadCallback(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Log.e("splash", "onAdLoaded");
        activity.adMobInterstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.e("splash", "onAdFailedToLoad.");
        activity.adMobInterstitialAd = null;
    }
}
