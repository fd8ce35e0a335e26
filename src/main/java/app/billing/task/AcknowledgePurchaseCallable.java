/*
 * Asks the billing service to acknowledge one purchase, identified by its token, as a Callable so
 * a caller can run it on another thread. call hands the work to a static helper. The helper sends
 * the client's library version in an extras Bundle. If the service call throws, it logs the
 * exception and gives the listener an acknowledge error. Otherwise it only writes a log line built
 * from the callback's fields. Both paths return null.
 */
package app.billing.task;

import android.os.Bundle;
import android.util.Log;

import app.billing.util.StringBuilderUtil;
import app.callbacks.PurchaseUpdateListener.AcknowledgeCallback;
import app.playservices.billing.PlayBillingUtil;

import java.util.concurrent.Callable;

public final class AcknowledgePurchaseCallable implements Callable {
  public final BillingClientImpl client;
  public final PurchaseRecord purchase;
  /**
   * Both paths cast this to AcknowledgeCallback, so anything else passed in fails with
   * ClassCastException.
   */
  public final AcknowledgeListenerHolder listener;

  public AcknowledgePurchaseCallable(BillingClientImpl client, PurchaseRecord purchase,
                                     AcknowledgeListenerHolder listener) {
    this.client = client;
    this.purchase = purchase;
    this.listener = listener;
  }

  @Override
  public final Object call() {
    return acknowledgePurchaseInner(client, purchase, listener);
  }

  private static Object acknowledgePurchaseInner(BillingClientImpl client,
                                                 PurchaseRecord purchase,
                                                 AcknowledgeListenerHolder listener) {
    Bundle bundleResult;
    try {
      int coreCount = PlayBillingUtil.coreCount;
      Bundle extraParams = new Bundle();
      extraParams.putString("playBillingLibraryVersion", client.libraryVersion);
      // Any exception here, including one from a null service, is caught below and becomes an
      // error response rather than propagating out of call.
      bundleResult = client.service.acknowledgePurchase(9, client.context.getPackageName(),
              purchase.purchaseToken, extraParams);
    } catch (Exception e) {
      // The capacity is the exception text's length plus 32, exactly the prefix's length, so the
      // builder never grows.
      PlayBillingUtil.logMessage("BillingClient",
              new StringBuilder(String.valueOf(e).length() + 32)
                      .append("Error acknowledge purchase; ex: ").append(e).toString());
      ((AcknowledgeCallback) listener).onAcknowledgePurchaseResponse(BillingResponses.acknowledgeError);
      // Returning here keeps the success path from reading bundleResult, which was never assigned.
      return null;
    }
    PlayBillingUtil.getResponseCode(bundleResult, "BillingClient");
    PlayBillingUtil.getDebugMessage(bundleResult, "BillingClient");

    // The listener's acknowledge response handler, run inline on success.
    AcknowledgeCallback callback = (AcknowledgeCallback) listener;
    // If the callback's object has no "acknowledged" key, optBoolean falls back to true and the
    // log shows true.
    Log.e("onPurchasesUpdated",
            StringBuilderUtil.newBuilder("onAcknowledgePurchaseResponse : ")
                    .append(callback.val$a.c.optBoolean("acknowledged", true)).toString());
    return null;
  }
}
