/*
 * Stores the result of loading a rewarded ad in the shared static SplashActivity.rewardedAd: the
 * loaded ad on success and null on failure. Code that reads that field can therefore tell whether
 * an ad is ready.
 */
package app.callbacks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.WalletActivity;

public class RewardAdLoadCallback extends RewardedAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        Log.d("RewardedAd", loadAdError.getMessage());
        Log.d("RewardedAd", "onAdFailedToLoad");
        SplashActivity.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        SplashActivity.rewardedAd = rewardedAd;
        Log.d("RewardedAd", "onAdLoaded");
    }

    /**
     * The wallet passed in is not kept, and the load result goes only to the static field.
     */
    public RewardAdLoadCallback(WalletActivity activity) {
    }
}
