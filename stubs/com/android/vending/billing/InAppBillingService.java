// Stand-in for the Play Store's in-app billing service (not served): the store the billing client
// binds with "com.android.vending.billing.InAppBillingService.BIND" (a run registers it with the host
// under package com.android.vending). Its catalog prices the wallet's plan products. A purchase is
// answered unpaid (ERROR) unless a test called payNextPurchase(); a paid purchase's buy intent
// broadcasts the store's answer ("com.android.vending.billing.PURCHASE_RESULT") to
// ProxyBillingActivity. The store keeps the purchases it made until they are consumed.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {

    // product id -> price, micros
    private static final String[][] CATALOG = {
            {"coins_100", "$0.99", "990000"},
            {"coins_500", "$3.99", "3990000"},
            {"coins_1000", "$6.99", "6990000"},
            {"coins_2500", "$14.99", "14990000"},
    };

    private static volatile boolean payNext;

    private final Context context;
    private final Map<String, JSONObject> owned = new LinkedHashMap<>();
    private int orders;

    public InAppBillingService(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Called only by tests: the next purchase is paid. */
    public static void payNextPurchase() {
        payNext = true;
    }

    /** Whether a purchase of the product is owned (made and not consumed yet). */
    public synchronized boolean owns(String sku) {
        for (JSONObject purchase : owned.values()) {
            if (sku.equals(purchase.optString("productId"))) {
                return true;
            }
        }
        return false;
    }

    private static String[] item(String sku) {
        for (String[] item : CATALOG) {
            if (item[0].equals(sku)) {
                return item;
            }
        }
        return null;
    }

    private static Bundle answer(int responseCode, String debugMessage) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", responseCode);
        bundle.putString("DEBUG_MESSAGE", debugMessage);
        return bundle;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only API version 3 with the inapp type answers 0; any other version, or the subs type,
        // gives 3 (billing unavailable), whereas the Play Store also supports subscriptions and
        // later versions.
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
        ArrayList<String> details = new ArrayList<>();
        for (int i = 0; skus != null && i < skus.size(); i++) {
            String[] item = item(skus.get(i));
            if (item == null || !"inapp".equals(type)) {
                continue;
            }
            try {
                details.add(new JSONObject().put("productId", item[0]).put("type", type)
                        .put("price", item[1]).put("price_amount_micros", Long.parseLong(item[2]))
                        .put("price_currency_code", "USD").put("title", item[0])
                        .put("skuDetailsToken", "details-" + item[0]).toString());
            } catch (JSONException e) {
                return answer(6, e.toString());
            }
        }
        Bundle bundle = answer(0, "");
        bundle.putStringArrayList("DETAILS_LIST", details);
        return bundle;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
                                            String developerPayload) {
        if (item(sku) == null) {
            return answer(4, "The item is not for sale.");
        }
        if (owns(sku)) {
            return answer(7, "The item is already owned.");
        }
        if (!payNext) {
            return answer(6, "The purchase was not paid.");
        }
        payNext = false;
        orders++;
        JSONObject purchase;
        try {
            purchase = new JSONObject().put("orderId", "GPA.STAND-IN-" + orders)
                    .put("packageName", packageName).put("productId", sku)
                    .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                    .put("purchaseToken", "token-" + orders + "-" + sku).put("acknowledged", false);
        } catch (JSONException e) {
            return answer(6, e.toString());
        }
        owned.put(purchase.optString("purchaseToken"), purchase);
        ArrayList<String> data = new ArrayList<>();
        data.add(purchase.toString());
        ArrayList<String> signatures = new ArrayList<>();
        signatures.add("");
        Intent result = new Intent("com.android.vending.billing.PURCHASE_RESULT");
        result.setPackage(packageName);
        result.putExtra("RESPONSE_CODE", 0);
        result.putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", data);
        result.putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", signatures);
        Bundle bundle = answer(0, "");
        // This buy intent is a broadcast, and the purchase is already recorded as owned before it
        // is sent; the Play Store's buy intent opens its purchase screen instead, and it records a
        // purchase only once it is paid.
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getBroadcast(context, orders, result, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public Bundle getBuyIntentExtraParams(int apiVersion, String packageName, String sku, String type,
                                          String developerPayload, Bundle extraParams) {
        // The extra parameters, such as an account id or the SKUs to replace, are ignored here;
        // the Play Store applies them.
        return getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? 0 : 8;
    }

    @Override
    public synchronized Bundle acknowledgePurchase(int apiVersion, String packageName, String purchaseToken,
                                                   Bundle extraParams) {
        JSONObject purchase = owned.get(purchaseToken);
        if (purchase == null) {
            return answer(8, "The item is not owned.");
        }
        try {
            purchase.put("acknowledged", true);
        } catch (JSONException e) {
            return answer(6, e.toString());
        }
        return answer(0, "");
    }
}
