// Stand-in for Play Billing (not served): the buy-intent call with extra parameters (obfuscated `c0`,
// as WalletActivity's buy flow creates it for clients whose store speaks API 6 or later).
package app.billing.task;

import android.os.Bundle;
import android.os.RemoteException;

import com.android.billingclient.api.SkuDetails;

import java.util.concurrent.Callable;

public final class c0 implements Callable {

    public final BillingClientImpl client;
    public final int apiVersion;
    public final SkuDetails skuDetails;
    public final String skuType;
    public final Bundle extraParams;

    public c0(BillingClientImpl client, int apiVersion, SkuDetails skuDetails, String skuType,
              c.b.a.a.f_2 flowParams, Bundle extraParams) {
        this.client = client;
        this.apiVersion = apiVersion;
        this.skuDetails = skuDetails;
        this.skuType = skuType;
        this.extraParams = extraParams;
    }

    @Override
    public Object call() throws RemoteException {
        return client.service.getBuyIntentExtraParams(apiVersion, client.context.getPackageName(),
                skuDetails.a(), skuType, null, extraParams);
    }
}
