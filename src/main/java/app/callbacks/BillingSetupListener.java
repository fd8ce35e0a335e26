/*
 * Once the billing client connects, this turns the wallet's coin packs into a list of product IDs
 * and asks the billing service for their in-app details. SkuDetailsCallback receives the answer,
 * and SkuListRefresher then redraws the wallet's list. The wallet's coins must be filled before
 * setup finishes, or the query goes out with an empty list.
 */
package app.callbacks;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetailsParams;
import com.live.group.party.activities.WalletActivity;

import java.util.ArrayList;
import java.util.List;

public class BillingSetupListener implements BillingClientStateListener {

    public final WalletActivity wallet;

    public BillingSetupListener(WalletActivity wallet) {
        this.wallet = wallet;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {

        // Any other response code leaves the details unqueried, and nothing here retries.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // The BillingClient is ready.

            List<String> skuList = new ArrayList<>();

            // skuList keeps the order of wallet.coins, so three packs give a three-entry list.
            for (int i = 0; i < wallet.coins.size(); i++){
                skuList.add(wallet.coins.get(i).product_id);
                Log.e("coinList", wallet.coins.get(i).product_id);
            }

            SkuDetailsParams params = SkuDetailsParams.newBuilder()
                    .setSkusList(skuList)
                    .setType(BillingClient.SkuType.INAPP)
                    .build();

            // The answer arrives asynchronously, and this listener is passed along so the callback
            // can reach the wallet.
            wallet.billingClient.querySkuDetailsAsync(params, new SkuDetailsCallback(this));

        }

    }

    @Override
    public void onBillingServiceDisconnected() {
    }

}
