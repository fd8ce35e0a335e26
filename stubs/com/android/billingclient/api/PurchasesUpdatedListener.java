// Stand-in for Play Billing (not served): PurchasesUpdatedListener; purchases is null on an error.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
