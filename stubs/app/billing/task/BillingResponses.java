// Stand-in for Play Billing (not served): the fixed results the billing client reports (obfuscated `p`
// in WalletActivity; acknowledgeError and deliveryError in the app.billing.task callables).
package app.billing.task;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;

public final class BillingResponses {

    /**
     * The debug messages here are this stub's own wording, not Play Billing's, so only the
     * response codes can be relied on.
     */
    public static final BillingResult k = of(BillingResponseCode.OK, "");
    public static final BillingResult d = of(BillingResponseCode.DEVELOPER_ERROR, "The client is already connecting.");
    public static final BillingResult l = of(BillingResponseCode.SERVICE_DISCONNECTED, "The billing service is not connected.");
    public static final BillingResult c = of(BillingResponseCode.BILLING_UNAVAILABLE, "No billing service on this device.");
    public static final BillingResult n = of(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Subscriptions are not supported.");
    public static final BillingResult g = of(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Extra buy parameters are not supported.");
    public static final BillingResult o = of(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Buying several items at once is not supported.");
    public static final BillingResult h = of(BillingResponseCode.FEATURE_NOT_SUPPORTED, "Offer id tokens are not supported.");
    public static final BillingResult m = of(BillingResponseCode.SERVICE_TIMEOUT, "The billing service did not answer in time.");
    public static final BillingResult acknowledgeError = of(BillingResponseCode.ERROR, "The purchase could not be acknowledged.");
    public static final BillingResult deliveryError = of(BillingResponseCode.SERVICE_TIMEOUT, "The purchase was not consumed in time.");

    private BillingResponses() {
    }

    private static BillingResult of(int responseCode, String debugMessage) {
        BillingResult result = new BillingResult();
        result.a = responseCode;
        result.b = debugMessage;
        return result;
    }
}
