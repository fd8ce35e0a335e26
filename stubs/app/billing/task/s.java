// Stand-in for Play Billing (not served): the broadcast manager of the billing client (obfuscated `s`,
// as WalletActivity.connectBilling reads it): a = the context, receiver = the PURCHASES_UPDATED receiver.
package app.billing.task;

import android.content.Context;

import com.android.billingclient.api.PurchasesUpdatedListener;

public final class s {

    public final Context a;
    public final r receiver;

    public s(Context context, PurchasesUpdatedListener listener) {
        this.a = context;
        this.receiver = new r(this, listener);
    }
}
