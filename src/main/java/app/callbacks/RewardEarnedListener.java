package app.callbacks;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.live.group.party.activities.WalletActivity;

/**
 * Records on the wallet that the current ad's reward was earned. The reward item itself is not
 * read.
 */
public class RewardEarnedListener implements OnUserEarnedRewardListener {

    public final WalletActivity wallet;

    public RewardEarnedListener(final WalletActivity wallet) {
        this.wallet = wallet;
    }

    // The reward is earned; RewardAdCallback grants it when the ad is dismissed.
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        wallet.adInProgress = true;
    }

}
