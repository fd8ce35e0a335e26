// Stand-in for Play Billing (not served): the consume listener under the name DeliverErrorRunnable
// uses; com.android.billingclient.api.ConsumeResponseListener extends it.
package app.billing.task;

public interface ResultListener {
}
