/*
 * Handles purchase results from the billing client for the wallet screen. For each purchased item
 * it matches the first product ID against the wallet's coin packs and reports the pack's coins
 * plus bonus to the server. It then consumes the purchase and acknowledges it if it is not yet
 * acknowledged. A result that is neither OK with a list nor a user cancel is reported as a failure
 * for the wallet's selected product and shown as a toast. The two nested abstract classes are the
 * base types of the consume and acknowledge listeners.
 */
package app.callbacks;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.live.group.party.activities.WalletActivity;

import java.util.List;

public class PurchaseUpdateListener implements PurchasesUpdatedListener {

    /**
     * The wallet supplies the coin packs, the billing client, the selected product and the server
     * report.
     */
    public final WalletActivity wallet;
    /**
     * Used only for the failure toast.
     */
    public final Activity context;

    public PurchaseUpdateListener(WalletActivity wallet, Activity context) {
        this.wallet = wallet;
        this.context = context;
    }

    // The consume listener; app.billing.task.DeliverErrorRunnable reports a consume timeout through onError.
    public abstract static class ErrorCallback implements ConsumeResponseListener {
        /**
         * Forwards to onConsumeResponse, so a reported error reaches the same handler as a normal
         * consume answer.
         */
        public void onError(BillingResult billingResult, String purchaseToken) {
            onConsumeResponse(billingResult, purchaseToken);
        }
    }

    // The acknowledge listener of one purchase (val$a); app.billing.task.AcknowledgePurchaseCallable reads it.
    public abstract static class AcknowledgeCallback implements AcknowledgePurchaseResponseListener {
        /**
         * The purchase this acknowledge listener was built for.
         */
        public final Purchase val$a;

        public AcknowledgeCallback(Purchase purchase) {
            this.val$a = purchase;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        Log.e("onPurchasesUpdated", "Called");

        // An OK code with a null list falls through to the failure branch below, because only
        // USER_CANCELED is excluded there.
        if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null) {

            for (Purchase purchase : purchases) {
                Log.e("onPurchasesUpdated", "purchases : " + purchase.getPurchaseState());
                // Pending or unknown-state purchases are skipped entirely: they get no report,
                // consume or acknowledge.
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                    continue;
                }
                for (int i = 0; i < wallet.coins.size(); i++) {

                    // Only the first SKU of the purchase is compared, and if several packs share
                    // that ID, each one is reported.
                    if (wallet.coins.get(i).product_id.equals(purchase.getSkus().get(0))) {
                        int coin = Integer.parseInt(wallet.coins.get(i).coin);
                        // For example, coin "100" and bonus_coin "20" report "120", while a
                        // non-numeric value throws a NumberFormatException that nothing here
                        // catches.
                        int total_coin = coin + Integer.parseInt(wallet.coins.get(i).bonus_coin);
                        wallet.reportPurchase(wallet.coins.get(i).product_id, String.valueOf(total_coin), "Success");
                    }

                }

                // The consume request goes out whether or not a pack matched, and it uses the same
                // token as the acknowledge below.
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                ConsumeResponseListener listener = new ErrorCallback() {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String outToken) {
                        Log.e("onConsumeResponse", "Called : " + billingResult.getDebugMessage());
                        Log.e("onConsumeResponse", "Called : " + outToken);
                    }
                };
                Log.e("onPurchasesUpdated", "Called : " + purchase.getSkus());
                wallet.billingClient.consumeAsync(consumeParams, listener);
                // This holds for every purchase that reaches this point, because the others were
                // skipped at the top of the loop.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (!purchase.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase.getPurchaseToken())
                                        .build();

                        AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgeCallback(purchase) {
                            @Override
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                // This only logs, and the billing result passed in is not
                                // inspected.
                                Log.e("onPurchasesUpdated", "onAcknowledgePurchaseResponse : " + purchase.isAcknowledged());
                            }
                        };

                        wallet.billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                    }
                }
            }

        } else if (billingResult.getResponseCode() != BillingResponseCode.USER_CANCELED) {
            // The failure is reported for wallet.selectedProductId with zero coins, so that field
            // must hold the product being bought.
            wallet.reportPurchase(wallet.selectedProductId, "0", "Fail");
            Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }

    }

}
