// Stand-in for Play Billing (not served): the acknowledge listener under the name
// AcknowledgePurchaseCallable uses; com.android.billingclient.api.AcknowledgePurchaseResponseListener
// extends it.
package app.billing.task;

public interface AcknowledgeListenerHolder {
}
