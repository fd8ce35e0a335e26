/*
 * Runnable that hands one billing result to the purchase listener, which it reaches through the
 * client's broadcast manager and receiver, with a null purchase list.
 */
package app.billing.task;

import app.callbacks.PurchaseUpdateListener;

import com.android.billingclient.api.BillingResult;

public final class DeliverResultRunnable implements Runnable {
  public final BillingClientImpl client;
  public final BillingResult result;


  public DeliverResultRunnable(BillingClientImpl client, BillingResult result) {
    this.client = client;
    this.result = result;
  }

  @Override
  public final void run() {
    ((PurchaseUpdateListener) client.broadcastManager.receiver.listener).onPurchasesUpdated(result, null);
  }
}
