// Stand-in for Play Billing (not served): the consume parameters under the name DeliverErrorRunnable
// uses (message = the purchase token); com.android.billingclient.api.ConsumeParams is one.
package app.billing.task;

public class ErrorDetails {
    public String message;
}
