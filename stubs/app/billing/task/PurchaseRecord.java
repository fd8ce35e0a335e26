// Stand-in for Play Billing (not served): the acknowledge parameters under the name
// AcknowledgePurchaseCallable uses; com.android.billingclient.api.AcknowledgePurchaseParams is one.
package app.billing.task;

public class PurchaseRecord {
    public String purchaseToken;
}
