/*
 * Follows a rewarded ad on the wallet screen through its full-screen life. When the ad shows, the
 * shared SplashActivity.rewardedAd is cleared, since a rewarded ad is used only once. When the ad
 * is dismissed, the next ad is loaded through RewardAdLoadCallback, and the reward is granted only
 * if the wallet's adInProgress flag is set. If the ad fails to show, an interstitial is shown
 * instead.
 */
package app.callbacks;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.WalletActivity;

import app.ads.banner.AppConfig;

public class RewardAdCallback extends FullScreenContentCallback {
    public final WalletActivity wallet;
    public final Activity context;

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d("RewardedAd", "Ad failed to show.");
        // The fallback uses the primary interstitial held by SplashActivity and the primary
        // Facebook interstitial ID from AppConfig.
        wallet.showInterstitial(context, SplashActivity.interstitialPrimary, AppConfig.facebookInterstitialPrimaryAdId);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        Log.d("RewardedAd", "Ad was shown.");
        SplashActivity.rewardedAd = null;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        Log.d("RewardedAd", "Ad was dismissed.");
        // Preload the next rewarded ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(context, AppConfig.rewardedAdUnit, adRequest, new RewardAdLoadCallback(wallet));
        // adInProgress is set by RewardEarnedListener when the reward is earned, so closing the ad
        // before that grants nothing.
        if (wallet.adInProgress) {
            wallet.grantAdReward();
        }
    }

    public RewardAdCallback(WalletActivity wallet, Activity context) {
        this.wallet = wallet;
        this.context = context;
    }

}
