/*
 * Fetches a buy intent for one SKU and type from the billing service, as a Callable that can run
 * on another thread. A RemoteException is not caught and propagates out of call to whoever runs
 * it.
 */
package app.billing.task;

import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class GetBuyIntentCallable implements Callable {
  public final BillingClientImpl client;
  public final SkuDetails skuDetails;
  public final String skuType;

  public GetBuyIntentCallable(BillingClientImpl client, SkuDetails skuDetails, String skuType) {
    this.client = client;
    this.skuDetails = skuDetails;
    this.skuType = skuType;
  }

  @Override
  public final Object call() throws RemoteException {
    return client.service.getBuyIntent(3, client.context.getPackageName(), skuDetails.a(),
            skuType, null);
  }
}
