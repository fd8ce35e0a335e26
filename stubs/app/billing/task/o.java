// Stand-in for Play Billing (not served): the billing service connection (obfuscated `o`, as
// WalletActivity.connectBilling binds it). On connect it asks the store which billing API versions it
// speaks, sets the client's feature flags and reports the setup result to the listener.
package app.billing.task;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.billingclient.api.BillingClient.SkuType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.vending.billing.IInAppBillingService;

import app.playservices.billing.PlayBillingUtil;

public final class o implements ServiceConnection {

    public final BillingClientImpl client;
    public final BillingClientStateListener listener;

    public o(BillingClientImpl client, BillingClientStateListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        PlayBillingUtil.logVerbose("BillingClient", "Billing service connected.");
        client.service = IInAppBillingService.Stub.asInterface(binder);
        BillingResult result;
        // Here the version probes run on the connecting thread with no timeout; Play Billing runs
        // them on a worker thread under a timeout.
        try {
            String packageName = client.context.getPackageName();
            int version = 0;
            for (int v = 15; v >= 3 && version == 0; v--) {
                if (client.service.isBillingSupported(v, packageName, SkuType.INAPP) == 0) {
                    version = v;
                }
            }
            client.h = version >= 3 && client.service.isBillingSupported(version, packageName, SkuType.SUBS) == 0;
            client.j = version >= 6;
            client.k = version >= 9;
            client.m = version >= 12;
            client.o = version >= 12;
            client.n = version >= 15;
            client.a = version >= 3 ? 2 : 0;
            result = version >= 3 ? BillingResponses.k : BillingResponses.c;
        } catch (RemoteException e) {
            PlayBillingUtil.logMessage("BillingClient", "Billing setup failed: " + e);
            client.a = 0;
            result = BillingResponses.l;
        }
        if (client.a == 0) {
            client.service = null;
        }
        listener.onBillingSetupFinished(result);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        PlayBillingUtil.logMessage("BillingClient", "Billing service disconnected.");
        client.service = null;
        client.a = 0;
        listener.onBillingServiceDisconnected();
    }
}
