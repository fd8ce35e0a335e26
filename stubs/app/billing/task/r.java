// Stand-in for Play Billing (not served): the PURCHASES_UPDATED receiver (obfuscated `r`, as
// WalletActivity.connectBilling registers it: b = registered, c_4 = its manager). It turns the
// store's answer into a BillingResult and purchases for the app's PurchasesUpdatedListener.
package app.billing.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import app.playservices.billing.PlayBillingUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class r extends BroadcastReceiver {

    public boolean b;
    public final s c_4;
    public final PurchasesUpdatedListener listener;

    public r(s manager, PurchasesUpdatedListener listener) {
        this.c_4 = manager;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        BillingResult result = new BillingResult();
        result.a = PlayBillingUtil.getResponseCode(extras, "BillingBroadcastManager");
        result.b = PlayBillingUtil.getDebugMessage(extras, "BillingBroadcastManager");
        listener.onPurchasesUpdated(result, purchases(extras));
    }

    private static List<Purchase> purchases(Bundle extras) {
        ArrayList<String> data = extras == null ? null : extras.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = extras == null ? null : extras.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        if (data == null || signatures == null) {
            return null;
        }
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (int i = 0; i < data.size() && i < signatures.size(); i++) {
                purchases.add(new Purchase(data.get(i), signatures.get(i)));
            }
        } catch (JSONException e) {
            PlayBillingUtil.logMessage("BillingBroadcastManager", "Unreadable purchase: " + e);
            return null;
        }
        return purchases;
    }
}
