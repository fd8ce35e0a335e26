/*
 * Receives the in-app product details requested by BillingSetupListener and stores them on the
 * wallet, which it reaches through that listener. It then posts SkuListRefresher to redraw the
 * list.
 */
package app.callbacks;

import android.util.Log;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

public class SkuDetailsCallback implements SkuDetailsResponseListener {

    public final BillingSetupListener listener;

    public SkuDetailsCallback(BillingSetupListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        listener.wallet.skuDetails = skuDetailsList;
        Log.e("skuList", "" + listener.wallet.skuDetails.size());
        // runOnUiThread runs the refresh at once when already on the main thread, and otherwise
        // queues it there.
        listener.wallet.runOnUiThread(new SkuListRefresher(this));
    }

}
