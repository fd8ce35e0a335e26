// Stand-in for Play Billing (not served): ProxyBillingActivity. It sends the store's buy intent, waits
// for the store's answer (the "com.android.vending.billing.PURCHASE_RESULT" broadcast) and hands it
// on as the PURCHASES_UPDATED broadcast that the billing client's receiver turns into
// onPurchasesUpdated; then it closes.
package com.android.billingclient.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {

    private final BroadcastReceiver storeAnswer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent answer) {
            Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED");
            update.setPackage(getPackageName());
            update.putExtras(answer);
            sendBroadcast(update);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver(storeAnswer, new IntentFilter("com.android.vending.billing.PURCHASE_RESULT"));
        PendingIntent buyIntent = getIntent().getParcelableExtra("BUY_INTENT");
        try {
            // Play Billing's ProxyBillingActivity starts the buy intent for a result rather than
            // waiting for a broadcast.
            buyIntent.send();
        } catch (PendingIntent.CanceledException | NullPointerException e) {
            storeAnswer.onReceive(this, new Intent().putExtra("RESPONSE_CODE", BillingClient.BillingResponseCode.ERROR));
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(storeAnswer);
        super.onDestroy();
    }
}
