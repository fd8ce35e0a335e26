// Stand-in for Play Billing (not served): ConsumeResponseListener. It is the ResultListener that
// app.billing.task.DeliverErrorRunnable reports a consume timeout to.
package com.android.billingclient.api;

import app.billing.task.ResultListener;

public interface ConsumeResponseListener extends ResultListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
