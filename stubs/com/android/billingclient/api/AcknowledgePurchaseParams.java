// Stand-in for Play Billing (not served): AcknowledgePurchaseParams. It is the PurchaseRecord whose
// purchaseToken app.billing.task.AcknowledgePurchaseCallable sends to the store.
package com.android.billingclient.api;

import app.billing.task.PurchaseRecord;

public class AcknowledgePurchaseParams extends PurchaseRecord {

    public String getPurchaseToken() {
        return purchaseToken;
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
        public AcknowledgePurchaseParams build() {
            AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
            params.purchaseToken = purchaseToken;
            return params;
        }
    }
}
