// Stand-in for Play Billing (not served): the billing client (obfuscated `d_2` in WalletActivity, whose
// inlined connect and buy flow use its fields directly). a = state (0 disconnected, 1 connecting,
// 2 connected, 3 closed), c_4 = main-thread handler, g = service connection, h/j/k/m/n/o = what the
// store supports (subscriptions, extra buy params, API 9, offer id tokens, sku package, several
// items), p_2 = pending purchases enabled. Calls to the store run on a worker thread and answer on
// the main thread.
package app.billing.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.android.vending.billing.IInAppBillingService;

import app.playservices.billing.PlayBillingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class BillingClientImpl extends BillingClient {

    private static final ExecutorService WORKER = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "billing-client");
        thread.setDaemon(true);
        return thread;
    });

    public int a;
    public final String libraryVersion;
    public final Handler c_4 = new Handler(Looper.getMainLooper());
    public final s broadcastManager;
    public final Context context;
    public o g;
    public boolean h;
    public boolean j;
    public boolean k;
    public boolean m;
    public boolean n;
    public boolean o;
    public final boolean p_2;
    public IInAppBillingService service;

    public BillingClientImpl(String libraryVersion, boolean enablePendingPurchases, Context context,
                             PurchasesUpdatedListener listener) {
        this.libraryVersion = libraryVersion != null ? libraryVersion : "4.0.0";
        this.p_2 = enablePendingPurchases;
        this.context = context.getApplicationContext();
        this.broadcastManager = new s(this.context, listener);
    }

    // isReady
    public boolean a() {
        return a == 2 && service != null && g != null;
    }

    // Hands a result without purchases to the PurchasesUpdatedListener on the main thread.
    public void c(BillingResult result) {
        c_4.post(new DeliverResultRunnable(this, result));
    }

    // Runs the call on a worker thread; if it has not finished after timeoutMillis, it is cancelled
    // and onTimeout runs on the handler.
    public Future e(Callable callable, long timeoutMillis, final Runnable onTimeout, Handler handler) {
        final Future future = WORKER.submit(callable);
        if (onTimeout != null) {
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMillis);
        }
        return future;
    }

    @Override
    public void querySkuDetailsAsync(final SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        if (!a()) {
            listener.onSkuDetailsResponse(BillingResponses.l, null);
            return;
        }
        e(() -> {
            Bundle skus = new Bundle();
            // This stub sends every SKU in one getSkuDetails call; Play Billing splits the list
            // into calls of at most 20.
            skus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(params.getSkusList()));
            Bundle answer = service.getSkuDetails(3, context.getPackageName(), params.getSkuType(), skus);
            BillingResult result = new BillingResult();
            result.a = PlayBillingUtil.getResponseCode(answer, "BillingClient");
            result.b = PlayBillingUtil.getDebugMessage(answer, "BillingClient");
            List<SkuDetails> details = null;
            if (result.a == BillingResponseCode.OK) {
                details = new ArrayList<>();
                ArrayList<String> list = answer.getStringArrayList("DETAILS_LIST");
                for (int i = 0; list != null && i < list.size(); i++) {
                    details.add(new SkuDetails(list.get(i)));
                }
            }
            final List<SkuDetails> answered = details;
            c_4.post(() -> listener.onSkuDetailsResponse(result, answered));
            return null;
        }, 30000L, () -> listener.onSkuDetailsResponse(BillingResponses.m, null), c_4);
    }

    @Override
    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        if (!a()) {
            listener.onConsumeResponse(BillingResponses.l, params.getPurchaseToken());
            return;
        }
        e(() -> {
            BillingResult result = new BillingResult();
            result.a = service.consumePurchase(3, context.getPackageName(), params.getPurchaseToken());
            c_4.post(() -> listener.onConsumeResponse(result, params.getPurchaseToken()));
            return null;
        }, 30000L, new DeliverErrorRunnable(listener, params), c_4);
    }

    @Override
    public void acknowledgePurchase(final AcknowledgePurchaseParams params,
                                    final AcknowledgePurchaseResponseListener listener) {
        if (!a()) {
            listener.onAcknowledgePurchaseResponse(BillingResponses.l);
            return;
        }
        e(new AcknowledgePurchaseCallable(this, params, listener), 30000L,
                () -> listener.onAcknowledgePurchaseResponse(BillingResponses.m), c_4);
    }
}
