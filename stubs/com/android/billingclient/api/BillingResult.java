// Stand-in for Play Billing (not served): BillingResult. WalletActivity's inlined buy flow fills the
// fields directly (a = response code, b = debug message); the callbacks read them through the getters.
package com.android.billingclient.api;

public class BillingResult {

    public int a;
    public String b = "";

    public int getResponseCode() {
        return a;
    }

    public String getDebugMessage() {
        return b;
    }
}
