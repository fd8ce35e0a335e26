// Stand-in for Play Billing (not served): AcknowledgePurchaseResponseListener. It is the
// AcknowledgeListenerHolder that app.billing.task.AcknowledgePurchaseCallable reports to.
package com.android.billingclient.api;

import app.billing.task.AcknowledgeListenerHolder;

public interface AcknowledgePurchaseResponseListener extends AcknowledgeListenerHolder {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
