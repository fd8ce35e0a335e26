// Stand-in for Play Billing (not served): ConsumeParams. The purchase token is kept as the
// ErrorDetails message that app.billing.task.DeliverErrorRunnable hands back on a consume timeout.
package com.android.billingclient.api;

import app.billing.task.ErrorDetails;

public class ConsumeParams extends ErrorDetails {

    public String getPurchaseToken() {
        return message;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * A null token passes here; Play Billing's build() throws instead.
         */
        public ConsumeParams build() {
            ConsumeParams params = new ConsumeParams();
            params.message = purchaseToken;
            return params;
        }
    }
}
