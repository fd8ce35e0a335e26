/*
 * Runs the wallet screen: it shows the cached coin balance, posts the user id to the plan-list
 * endpoint and lists the returned coin plans, priced from the store details in skuDetails. Tapping
 * a priced row builds a one-item purchase request and starts the Play billing buy intent through
 * ProxyBillingActivity. Coins can also be earned from ads: watchAd shows a rewarded ad or falls
 * back to showInterstitial, and interstitial dismissals call grantAdReward. reportPurchase and
 * grantAdReward both write the server's new balance into AppConfig.coinBalance and coinText. The
 * billing client must be created by connectBilling before any row is tapped, because the click
 * handler casts and uses billingClient directly.
 */
package com.live.group.party.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.ads.banner.AdLoader;
import app.ads.banner.AppConfig;
import app.callbacks.BillingSetupListener;
import app.callbacks.PurchaseUpdateListener;
import app.callbacks.RewardAdCallback;
import app.callbacks.RewardAdLoadCallback;
import app.callbacks.RewardEarnedListener;
import app.callbacks.WalletPlansCallback;
import app.endpoints.ApiEndpoints;
import app.billing.task.BillingClientImpl;
import app.billing.task.BillingResponses;
import app.billing.task.GetBuyIntentCallable;
import app.billing.task.c0;
import app.billing.task.o;
import app.billing.task.r;
import app.billing.task.s;
import app.playservices.billing.PlayBillingUtil;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import com.airbnb.lottie.LottieAnimationView;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.live.group.party.R;
import com.live.group.party.model.Coin;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends AppCompatActivity {

    /**
     * Starts with AppConfig.coinBalance in onCreate and is rewritten whenever a transaction or
     * ad-reward response reports success.
     */
    public TextView coinText;
    public LottieAnimationView progressView;
    /**
     * Vertical list of coin plans, backed by the adapter over the coins field.
     */
    public RecyclerView purchaseList;
    public CoinAdapter adapter;
    /**
     * The adapter is given this same list object, not a copy, so entries added here appear once
     * the adapter is told to refresh.
     */
    public ArrayList<Coin> coins = new ArrayList<>();
    /**
     * Null until connectBilling runs; the row click handler casts it to BillingClientImpl, so it
     * must hold that implementation by then.
     */
    public BillingClient billingClient;
    /**
     * Holds the same PurchaseUpdateListener that connectBilling hands to the billing client.
     */
    public PurchasesUpdatedListener billingListener;
    /**
     * Starts empty and is overwritten with the chosen plan's product id on each row click, before
     * the billing flow is launched.
     */
    public String selectedProductId = "";
    /**
     * Store details that rows are matched against by product id; while this is empty, every row
     * shows no price and ignores clicks.
     */
    public List<SkuDetails> skuDetails = new ArrayList<>();
    /**
     * watchAd sets this back to false at the start of each permitted attempt.
     */
    public boolean adInProgress = false;

    // Creates the billing client for the wallet and binds it to the Play Store billing service.
    public static void connectBilling(WalletActivity walletActivity, Activity activity) {
        // The listener is created and stored before the null check, so a null activity throws with
        // billingListener already replaced but billingClient unchanged.
        PurchaseUpdateListener purchaseListener = new PurchaseUpdateListener(walletActivity, activity);
        walletActivity.billingListener = purchaseListener;
        // Precondition: a non-null activity is required, since it becomes the client's context.
        if (activity == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The new client is stored in the field before setup, so billingClient is set even when
        // binding later fails.
        BillingClientImpl billingClientImpl = new BillingClientImpl(null, true, activity, purchaseListener);
        walletActivity.billingClient = billingClientImpl;
        // On a successful bind the method returns without calling this listener itself; every
        // other branch ends by passing its result to it on the last line.
        BillingSetupListener setupListener = new BillingSetupListener(walletActivity);
        BillingResult setupResult;
        // Four outcomes are checked in order, and only the final else branch tries to bind; the
        // log messages tell the first three apart.
        if (billingClientImpl.a()) {
            PlayBillingUtil.logVerbose("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupResult = BillingResponses.k;
        } else if (billingClientImpl.a == 1) {
            PlayBillingUtil.logMessage("BillingClient", "Client is already in the process of connecting to billing service.");
            setupResult = BillingResponses.d;
        } else if (billingClientImpl.a == 3) {
            PlayBillingUtil.logMessage("BillingClient",
                    "Client was already closed and can't be reused. Please create another instance.");
            setupResult = BillingResponses.l;
        } else {
            // The state field is set to 1 here and set back to 0 further down if no bind happens,
            // so a later call reaches this branch again rather than the "already connecting" one.
            billingClientImpl.a = 1;
            s broadcastManager = billingClientImpl.broadcastManager;
            r receiver = broadcastManager.receiver;
            Context receiverContext = broadcastManager.a;
            // The receiver is registered for purchase-update broadcasts. The flag tested next is
            // set right after registering, so a second setup pass skips registering the same
            // receiver twice.
            IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
            if (!receiver.b) {
                receiverContext.registerReceiver(receiver.c_4.receiver, filter);
                receiver.b = true;
            }
            PlayBillingUtil.logVerbose("BillingClient", "Starting in-app billing setup.");
            billingClientImpl.g = new o(billingClientImpl, setupListener);
            // The bind intent is limited to the Play Store package, and the first service that the
            // package manager resolves for it is used.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            List<ResolveInfo> services = billingClientImpl.context.getPackageManager().queryIntentServices(serviceIntent, 0);
            // An empty or null result, or a null serviceInfo, skips the message logging and drops
            // straight to the "unavailable" result below.
            if (services != null && !services.isEmpty()) {
                ServiceInfo serviceInfo = services.get(0).serviceInfo;
                if (serviceInfo != null) {
                    String packageName = serviceInfo.packageName;
                    String className = serviceInfo.name;
                    String message;
                    // Only a service whose package is exactly com.android.vending and whose class
                    // name is present is bound; any other match is logged as an invalid Play
                    // Store.
                    if ("com.android.vending".equals(packageName) && className != null) {
                        ComponentName component = new ComponentName(packageName, className);
                        Intent bindIntent = new Intent(serviceIntent);
                        bindIntent.setComponent(component);
                        // The bind intent is a copy of the query intent with an explicit component
                        // and the library version extra added.
                        bindIntent.putExtra("playBillingLibraryVersion", billingClientImpl.libraryVersion);
                        // With BIND_AUTO_CREATE the service is started if needed; a true return
                        // ends the method, and a false one is logged as blocked.
                        if (billingClientImpl.context.bindService(bindIntent, billingClientImpl.g, Context.BIND_AUTO_CREATE)) {
                            PlayBillingUtil.logVerbose("BillingClient", "Service was bonded successfully.");
                            return;
                        }
                        message = "Connection to Billing service is blocked.";
                    } else {
                        message = "The device doesn't have valid Play Store.";
                    }
                    PlayBillingUtil.logMessage("BillingClient", message);
                }
            }
            // Every failed path converges here: no service, null service info, wrong package or a
            // refused bind all reset the state and report the unavailable result.
            billingClientImpl.a = 0;
            PlayBillingUtil.logVerbose("BillingClient", "Billing service unavailable on device.");
            setupResult = BillingResponses.c;
        }
        setupListener.onBillingSetupFinished(setupResult);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_wallet);

        // Requests a banner using the configured Facebook banner id.
        AdLoader.loadBanner(this, AppConfig.facebookBannerAdId, true);
        coinText = findViewById(R.id.tvCoin);
        // Shows the last known balance at once; it is refreshed only by later server responses.
        coinText.setText(AppConfig.coinBalance);
        progressView = findViewById(R.id.progress);
        purchaseList = findViewById(R.id.rvPurchase);
        purchaseList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter shares the coins list, which is still empty here, so the list shows nothing
        // until plans arrive.
        adapter = new CoinAdapter(this, coins);
        purchaseList.setAdapter(adapter);

        // The progress animation is made visible before the request; this method does not hide it
        // again.
        progressView.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        // A put failure is only printed, and the request is still sent with whatever fields were
        // added.
        try {
            jsonObject.put("user_id", AppConfig.profile.user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // POSTs {"user_id": …} at high priority; the string response goes to WalletPlansCallback,
        // which receives this activity.
        ANRequest.PostRequestBuilder planRequest = new ANRequest.PostRequestBuilder<>(ApiEndpoints.planListUrl);
        planRequest.addJSONObjectBody(jsonObject);
        planRequest.setPriority(Priority.HIGH);

        new ANRequest<>(planRequest).getAsString(new WalletPlansCallback(this));

    }


    /**
     * Posts user id, product id, coin amount and purchase status to the transaction endpoint.
     * Inside this method the String parameter coins shadows the coins list field.
     */
    public void reportPurchase(String productId, String coins, String purchaseStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", AppConfig.profile.user_id);
            jsonObject.put("product_id", productId);
            jsonObject.put("coin", coins);
            jsonObject.put("p_status", purchaseStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ANRequest.PostRequestBuilder transactionRequest = new ANRequest.PostRequestBuilder<>(ApiEndpoints.transactionUrl);
        transactionRequest.addJSONObjectBody(jsonObject);
        transactionRequest.setPriority(Priority.HIGH);

        // The listener runs after the request completes, so the balance text changes
        // asynchronously, not when this method returns.
        new ANRequest<>(transactionRequest).getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.e("response json", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without a boolean "success" key throws here; the catch below
                    // prints it and the balance stays unchanged.
                    boolean success = jsonObject.getBoolean("success");
                    if (success) {
                        // Example: {"success":true,"data":{"coin":"150"}} stores "150" in
                        // AppConfig.coinBalance and shows it. A false success leaves both
                        // untouched.
                        AppConfig.coinBalance = jsonObject.getJSONObject("data").getString("coin");
                        coinText.setText(AppConfig.coinBalance);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {
            }
        });
    }

    /**
     * Raw adapter over the plan list; each holder is cast to CoinViewHolder on bind, so
     * onCreateViewHolder must keep returning that type.
     */
    public class CoinAdapter extends RecyclerView.Adapter {

        public Activity activity;
        public ArrayList<Coin> coins;

        /**
         * Stores the list reference it is given, so later changes to that list show up after a
         * refresh.
         */
        public CoinAdapter(Activity context, ArrayList<Coin> data) {
            this.activity = context;
            this.coins = data;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater comes from the activity's system service, and rows are inflated without
            // attaching to the parent so RecyclerView can add them.
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
            return new CoinViewHolder(inflater.inflate(R.layout.item_coin, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            CoinViewHolder coinViewHolder = (CoinViewHolder) holder;
            // Glide loads the plan image asynchronously into the recycled ImageView, replacing
            // whatever the view showed before.
            Glide.with(this.activity).load(this.coins.get(position).image).into(coinViewHolder.coinImage);
            // Both branches set visibility, because a recycled row may still show the badge from
            // another plan.
            if (coins.get(position).is_recommended) {
                coinViewHolder.bestBadge.setVisibility(View.VISIBLE);
            } else {
                coinViewHolder.bestBadge.setVisibility(View.GONE);
            }
            coinViewHolder.coinAmount.setText(coins.get(position).coin);
            // TextUtils.isEmpty treats null and "" alike, so a plan with no bonus hides both the
            // plus sign and the bonus text.
            if (TextUtils.isEmpty(coins.get(position).bonus_coin)) {
                coinViewHolder.plusLabel.setVisibility(View.GONE);
                coinViewHolder.bonusAmount.setVisibility(View.GONE);
            } else {
                coinViewHolder.plusLabel.setVisibility(View.VISIBLE);
                coinViewHolder.bonusAmount.setVisibility(View.VISIBLE);
                coinViewHolder.bonusAmount.setText(coins.get(position).bonus_coin);
            }
            // The store's details are matched by product id; until they arrive the row has no price and no click.
            SkuDetails found = null;
            // The loop has no break, so if several entries match the row's product id, the last
            // one wins.
            for (SkuDetails item : skuDetails) {
                if (item.a().equals(coins.get(position).product_id)) {
                    found = item;
                }
            }
            if (found == null) {
                // Both the text and the listener are cleared because views are recycled; otherwise
                // an unpriced row would keep another plan's price and click action.
                coinViewHolder.buyButton.setText("");
                coinViewHolder.itemView.setOnClickListener(null);
                return;
            }
            final SkuDetails details = found;
            // optString returns an empty string when the "price" key is absent, so the button is
            // then blank while the row is still clickable.
            coinViewHolder.buyButton.setText(details.b.optString("price"));
            coinViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured at bind time, and the click reads the plan at
                    // that index.
                    selectedProductId = coins.get(position).product_id;
                    // The list holds exactly the one matched entry, which is non-null, so the
                    // emptiness and null checks pass and the multi-item block below is skipped.
                    ArrayList<SkuDetails> list = new ArrayList<>();
                    list.add(details);
                    // Validation of the purchase flow parameters
                    if (list.isEmpty()) {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        if (list.get(i) == null) {
                            throw new IllegalArgumentException("SKU cannot be null.");
                        }
                    }
                    // With several items, all must share the first item's type and package unless
                    // either side is of type "play_pass_subs", which is exempt from both checks.
                    if (list.size() > 1) {
                        SkuDetails first = list.get(0);
                        String firstType = first.b();
                        int typeCount = list.size();
                        for (int i = 0; i < typeCount; i++) {
                            SkuDetails other = list.get(i);
                            if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                    && !firstType.equals(other.b())) {
                                throw new IllegalArgumentException("SKUs should have the same type.");
                            }
                        }
                        String firstPackage = first.c();
                        int packageCount = list.size();
                        for (int i = 0; i < packageCount; i++) {
                            SkuDetails other = list.get(i);
                            if (!firstType.equals("play_pass_subs") && !other.b().equals("play_pass_subs")
                                    && !firstPackage.equals(other.c())) {
                                throw new IllegalArgumentException("All SKUs must have the same package name.");
                            }
                        }
                    }
                    // Only the item list and the first flag come from data; the remaining fields
                    // are fixed to null, zero or false, and the checks below read them as such.
                    c.b.a.a.f_2 flowParams = new c.b.a.a.f_2();
                    flowParams.a = !list.get(0).c().isEmpty();
                    flowParams.b = null;
                    flowParams.d = null;
                    flowParams.c = null;
                    flowParams.e = 0;
                    flowParams.f = list;
                    flowParams.g = false;

                    // Launches the billing flow for the selected item
                    BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
                    BillingResult result;
                    // Control flow uses labelled blocks: break reportResult goes to the final
                    // reporting call with result set, break notReady sets the fallback result
                    // first, and return skips reporting.
                    reportResult:
                    {
                        notReady:
                        {
                            // If this readiness check fails, control leaves notReady and reports
                            // the fallback result assigned after the block.
                            if (billingClientImpl.a()) {
                                ArrayList skuDetailsList = new ArrayList<>();
                                skuDetailsList.addAll(flowParams.f);
                                SkuDetails firstDetails = (SkuDetails) skuDetailsList.get(0);
                                String skuType = firstDetails.b();
                                // A "subs" item is rejected with its own result when the client's
                                // subscription support flag is false.
                                if (skuType.equals("subs") && !billingClientImpl.h) {
                                    PlayBillingUtil.logMessage("BillingClient", "Current client doesn't support subscriptions.");
                                    result = BillingResponses.n;
                                    break reportResult;
                                }
                                // Since g, b, d and e are fixed above, this condition reduces to:
                                // the first flag is set and the client's extra-params flag is
                                // false.
                                if ((flowParams.g || flowParams.b != null || flowParams.d != null
                                        || flowParams.e != 0 || flowParams.a) && !billingClientImpl.j) {
                                    PlayBillingUtil.logMessage("BillingClient",
                                            "Current client doesn't support extra params for buy intent.");
                                    result = BillingResponses.g;
                                    break reportResult;
                                }
                                if (skuDetailsList.size() > 1 && !billingClientImpl.o) {
                                    PlayBillingUtil.logMessage("BillingClient",
                                            "Current client doesn't support multi-item purchases.");
                                    result = BillingResponses.o;
                                    break reportResult;
                                }
                                // Joins the items' string forms with ", ", none after the last;
                                // two items A and B give "A, B", and one item gives just its text.
                                // The result is used only in log messages.
                                String skuList = "";
                                for (int i = 0; i < skuDetailsList.size(); i++) {
                                    skuList = skuList + skuDetailsList.get(i);
                                    if (i < skuDetailsList.size() - 1) {
                                        skuList = skuList + ", ";
                                    }
                                }
                                PlayBillingUtil.logVerbose("BillingClient",
                                        "Constructing buy intent for " + skuList + ", item type: " + skuType);
                                Callable buyIntentCallable;
                                // When the extra-params flag is set, a Bundle of options is built
                                // and an API version chosen; otherwise a plain
                                // GetBuyIntentCallable is used with just the first item and its
                                // type.
                                if (billingClientImpl.j) {
                                    boolean supportsV9 = billingClientImpl.k;
                                    boolean pendingPurchasesEnabled = billingClientImpl.p_2;
                                    Bundle extraParams = new Bundle();
                                    extraParams.putString("playBillingLibraryVersion", billingClientImpl.libraryVersion);
                                    int prorationMode = flowParams.e;
                                    if (prorationMode != 0) {
                                        extraParams.putInt("prorationMode", prorationMode);
                                    }
                                    // Each optional string is added only when non-empty; with the
                                    // fixed flow parameters above, the account, profile and
                                    // old-token keys are left out.
                                    if (!TextUtils.isEmpty(flowParams.b)) {
                                        extraParams.putString("accountId", flowParams.b);
                                    }
                                    if (!TextUtils.isEmpty(flowParams.d)) {
                                        extraParams.putString("obfuscatedProfileId", flowParams.d);
                                    }
                                    if (flowParams.g) {
                                        extraParams.putBoolean("vr", true);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putStringArrayList("skusToReplace",
                                                new ArrayList<>(Arrays.asList(new String[]{null})));
                                    }
                                    if (!TextUtils.isEmpty(flowParams.c)) {
                                        extraParams.putString("oldSkuPurchaseToken", flowParams.c);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("oldSkuPurchaseId", null);
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("paymentsPurchaseParams", null);
                                    }
                                    // Pending purchases are enabled only when both client flags
                                    // read here are true.
                                    if (supportsV9 && pendingPurchasesEnabled) {
                                        extraParams.putBoolean("enablePendingPurchases", true);
                                    }
                                    ArrayList<String> detailsTokens = new ArrayList<>();
                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                    ArrayList<String> offerIds = new ArrayList<>();
                                    ArrayList<Integer> offerTypes = new ArrayList<>();
                                    ArrayList<String> serializedDocids = new ArrayList<>();
                                    int itemCount = skuDetailsList.size();
                                    boolean hasOfferIdToken = false;
                                    boolean hasOfferId = false;
                                    boolean hasOfferType = false;
                                    boolean hasDocid = false;
                                    // One entry is added to each parallel list per item, even an
                                    // empty one, so indexes line up across lists. The has flags
                                    // then decide which lists are attached.
                                    for (int i = 0; i < itemCount; i++) {
                                        SkuDetails item = (SkuDetails) skuDetailsList.get(i);
                                        if (!item.b.optString("skuDetailsToken").isEmpty()) {
                                            detailsTokens.add(item.b.optString("skuDetailsToken"));
                                        }
                                        String originalJson = item.a;
                                        String offerIdToken = "";
                                        try {
                                            // The offer token is parsed from the item's raw JSON
                                            // string; a parse failure leaves it empty, which
                                            // counts as no token.
                                            offerIdToken = new JSONObject(originalJson).optString("offer_id_token");
                                        } catch (JSONException e) {
                                            // the token stays empty
                                        }
                                        String offerId = item.b.optString("offer_id");
                                        int offerType = item.b.optInt("offer_type");
                                        String serializedDocid = item.b.optString("serializedDocid");
                                        offerIdTokens.add(offerIdToken);
                                        // Example: one item with no offer fields adds "", "", 0
                                        // and "" to the lists, leaves every flag false, and none
                                        // of the four lists is attached.
                                        hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                        offerIds.add(offerId);
                                        hasOfferId |= !TextUtils.isEmpty(offerId);
                                        offerTypes.add(Integer.valueOf(offerType));
                                        hasOfferType |= offerType != 0;
                                        hasDocid |= !TextUtils.isEmpty(serializedDocid);
                                        serializedDocids.add(serializedDocid);
                                    }
                                    if (!detailsTokens.isEmpty()) {
                                        extraParams.putStringArrayList("skuDetailsTokens", detailsTokens);
                                    }
                                    // Offer tokens need the client's matching support flag;
                                    // without it the flow stops and reports that result instead of
                                    // sending the tokens.
                                    if (hasOfferIdToken) {
                                        if (!billingClientImpl.m) {
                                            result = BillingResponses.h;
                                            break reportResult;
                                        }
                                        extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                    }
                                    if (hasOfferId) {
                                        extraParams.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                    }
                                    if (hasOfferType) {
                                        extraParams.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                    }
                                    if (hasDocid) {
                                        extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocids);
                                    }
                                    boolean hasSkuPackage;
                                    // hasSkuPackage feeds the API version choice below, and the
                                    // package name is added only when the first item's package
                                    // string is non-empty.
                                    if (!TextUtils.isEmpty(firstDetails.c())) {
                                        extraParams.putString("skuPackageName", firstDetails.c());
                                        hasSkuPackage = true;
                                    } else {
                                        hasSkuPackage = false;
                                    }
                                    if (!TextUtils.isEmpty(null)) {
                                        extraParams.putString("accountName", null);
                                    }
                                    // The first item is passed to the callable separately, so only
                                    // items from index 1 onward go into the additional lists,
                                    // together with their types.
                                    if (skuDetailsList.size() > 1) {
                                        ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                        for (int i = 1; i < skuDetailsList.size(); i++) {
                                            additionalSkus.add(((SkuDetails) skuDetailsList.get(i)).a());
                                            additionalSkuTypes.add(((SkuDetails) skuDetailsList.get(i)).b());
                                        }
                                        extraParams.putStringArrayList("additionalSkus", additionalSkus);
                                        extraParams.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                    }
                                    // The proxy package comes from the intent of the adapter's
                                    // activity; if that package is not installed, its version is
                                    // recorded as "package not found".
                                    if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                        String proxyPackage = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                        extraParams.putString("proxyPackage", proxyPackage);
                                        try {
                                            extraParams.putString("proxyPackageVersion",
                                                    billingClientImpl.context.getPackageManager()
                                                            .getPackageInfo(proxyPackage, 0).versionName);
                                        } catch (PackageManager.NameNotFoundException e) {
                                            extraParams.putString("proxyPackageVersion", "package not found");
                                        }
                                    }
                                    int apiVersion;
                                    // Version choice, for example: the first flag true with a
                                    // package name gives 15; otherwise the next flag true gives 9;
                                    // otherwise 7 when flowParams.g is set, else 6.
                                    if (billingClientImpl.n && hasSkuPackage) {
                                        apiVersion = 15;
                                    } else if (billingClientImpl.k) {
                                        apiVersion = 9;
                                    } else {
                                        apiVersion = flowParams.g ? 7 : 6;
                                    }
                                    buyIntentCallable = new c0(billingClientImpl, apiVersion, firstDetails, skuType,
                                            flowParams, extraParams);
                                } else {
                                    buyIntentCallable = new GetBuyIntentCallable(billingClientImpl, firstDetails, skuType);
                                }
                                // The buy-intent call runs with a 5000 ms limit, and get waits up
                                // to the same 5000 ms for the Bundle.
                                Future future = billingClientImpl.e(buyIntentCallable, 5000L, null, billingClientImpl.c_4);
                                try {
                                    Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                    int responseCode = PlayBillingUtil.getResponseCode(buyBundle, "BillingClient");
                                    String debugMessage = PlayBillingUtil.getDebugMessage(buyBundle, "BillingClient");
                                    // A non-zero code is wrapped in a BillingResult with the
                                    // bundle's debug message and reported right here; the return
                                    // then skips the shared report at the end.
                                    if (responseCode != 0) {
                                        PlayBillingUtil.logMessage("BillingClient",
                                                "Unable to buy item, Error response code: " + responseCode);
                                        BillingResult errorResult = new BillingResult();
                                        errorResult.a = responseCode;
                                        errorResult.b = debugMessage;
                                        billingClientImpl.c(errorResult);
                                        return;
                                    }
                                    // The PendingIntent from the bundle is handed to
                                    // ProxyBillingActivity, which is started from the adapter's
                                    // activity.
                                    Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                    intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                    activity.startActivity(intent);
                                } catch (TimeoutException | CancellationException e) {
                                    PlayBillingUtil.logMessage("BillingClient",
                                            "Time out while launching billing flow: ; for sku: " + skuList
                                                    + "; try to reconnect");
                                    result = BillingResponses.m;
                                    break reportResult;
                                } catch (Exception e) {
                                    PlayBillingUtil.logMessage("BillingClient",
                                            "Exception while launching billing flow: ; for sku: " + skuList
                                                    + "; try to reconnect");
                                    break notReady;
                                }
                                // A successful launch returns without calling the report method;
                                // the purchase outcome arrives later through the purchase
                                // listener.
                                BillingResult okResult = BillingResponses.k;
                                return;
                            }
                        }
                        result = BillingResponses.l;
                    }
                    billingClientImpl.c(result);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Every plan counts as a row, including those with no matching store details, which
            // appear without a price.
            return this.coins.size();
        }

        /**
         * Looks up each row's views once, when the holder is created, so binding does not repeat
         * findViewById.
         */
        public class CoinViewHolder extends RecyclerView.ViewHolder {

            public ImageView coinImage;
            public ImageView bestBadge;
            public TextView coinAmount;
            public TextView bonusAmount;
            public TextView buyButton;
            public TextView plusLabel;

            public CoinViewHolder(View itemView) {
                super(itemView);

                coinImage = itemView.findViewById(R.id.ivCoin);
                bestBadge = itemView.findViewById(R.id.ivBest);
                coinAmount = itemView.findViewById(R.id.tvCoin1);
                bonusAmount = itemView.findViewById(R.id.tvCoin2);
                buyButton = itemView.findViewById(R.id.tvBuy);
                plusLabel = itemView.findViewById(R.id.tvPlus);
            }
        }
    }


    public void watchAd(View view) {
        // The limit is checked against a shared counter that is not reset here. Example: counts 0
        // and 1 allow an attempt and raise it to 1 and 2; at 2 only the toast appears.
        if (AppConfig.adWatchCount < 2) {
            adInProgress = false;
            // A preloaded rewarded ad is shown with callbacks bound to this activity; otherwise a
            // new one starts loading and an interstitial is tried now.
            if (SplashActivity.rewardedAd != null) {
                SplashActivity.rewardedAd.setFullScreenContentCallback(new RewardAdCallback(this, this));
                SplashActivity.rewardedAd.show(this, new RewardEarnedListener(this));
            } else {
                Log.d("RewardedAd", "The rewarded ad wasn't ready yet.");
                AdRequest adRequest = new AdRequest.Builder().build();
                RewardedAd.load(this, AppConfig.rewardedAdUnit,
                        adRequest, new RewardAdLoadCallback(this));
                showInterstitial(this, SplashActivity.interstitialPrimary, AppConfig.facebookInterstitialPrimaryAdId);
            }
            // The counter goes up for any permitted attempt, including the fallback when no ad
            // could actually be shown.
            AppConfig.adWatchCount++;
        } else {
            Toast.makeText(this, "Please try after some time..", Toast.LENGTH_LONG).show();
        }

    }

    // Shows the first ready interstitial in the order set by the config flags; the reward is granted on dismissal.
    public void showInterstitial(
            final Activity activity,
            final InterstitialAd facebookInterstitial,
            final String facebookInterstitialId
    ) {
        // Kept final so the load callbacks below can reuse the same ad unit id.
        final String admobInterstitial = AppConfig.interstitialAdUnit;
        com.google.android.gms.ads.interstitial.InterstitialAd adMobAd;
        // Three orders are tried: Google first, then MoPub or Facebook as facebookAdFirst says;
        // otherwise MoPub, Google, Facebook; or, with Facebook first, Facebook, Google, MoPub.
        if (AppConfig.googleAdFirst) {
            adMobAd = SplashActivity.adMobInterstitial;
            // With no cached Google ad, a load is started whose callback stores the ad in the
            // static field for a later call, and the other networks are tried now.
            if (adMobAd == null) {
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInterstitial, new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                SplashActivity.adMobInterstitial = null;
                            }

                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                SplashActivity.adMobInterstitial = interstitialAd;
                            }
                        });
                if (!AppConfig.facebookAdFirst) {
                    // A ready MoPub ad gets a listener that reloads it and grants the reward on
                    // dismissal, then it is shown and the method returns.
                    if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                        SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                            @Override
                            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                            }

                            @Override
                            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                            }

                            @Override
                            public void onInterstitialShown(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialClicked(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                                SplashActivity.mopubInterstitial.load();
                                grantAdReward();
                            }
                        });
                        SplashActivity.mopubInterstitial.show();
                        return;
                    }
                    // The MoPub instance is replaced and starts loading so that a later call can
                    // find it ready.
                    SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
                    SplashActivity.mopubInterstitial.load();
                    // Even an already-loaded Facebook ad is loaded again with this listener; it is
                    // shown in onAdLoaded, and on dismissal it reloads and grants the reward.
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        InterstitialAdListener adListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                facebookInterstitial.loadAd();
                                grantAdReward();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                facebookInterstitial.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        };
                        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
                        return;
                    }
                    // A new Facebook ad is stored in SplashActivity.interstitialPrimary, which
                    // watchAd passes in on its next fallback.
                    SplashActivity.interstitialPrimary = new InterstitialAd(activity, facebookInterstitialId);
                    SplashActivity.interstitialPrimary.loadAd();
                } else {
                    if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                        InterstitialAdListener adListener = new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                                // Interstitial displayed callback
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Interstitial dismissed callback
                                facebookInterstitial.loadAd();
                                grantAdReward();
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                facebookInterstitial.show();
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        };
                        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
                        return;
                    }
                    SplashActivity.interstitialPrimary = new InterstitialAd(activity, facebookInterstitialId);
                    SplashActivity.interstitialPrimary.loadAd();
                    if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                        SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                            @Override
                            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                            }

                            @Override
                            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                                Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                            }

                            @Override
                            public void onInterstitialShown(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialClicked(MoPubInterstitial interstitial) {

                            }

                            @Override
                            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                                SplashActivity.mopubInterstitial.load();
                                grantAdReward();
                            }
                        });
                        SplashActivity.mopubInterstitial.show();
                        return;
                    }
                    SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
                    SplashActivity.mopubInterstitial.load();
                }
                // Reached when none of the networks had an ad ready; the loads started above may
                // serve a later attempt.
                Toast.makeText(activity, "Please try after some time..", Toast.LENGTH_LONG).show();
                return;
            }
            // On dismissal the cached Google ad is cleared, a replacement load starts, and the
            // reward is granted; the ad itself is shown at the end of the method.
            adMobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    SplashActivity.adMobInterstitial = null;
                    Log.d("TAG", "The ad was dismissed.");
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInterstitial, new AdRequest.Builder().build(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    SplashActivity.adMobInterstitial = null;
                                }

                                @Override
                                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                    SplashActivity.adMobInterstitial = interstitialAd;
                                }
                            });
                    grantAdReward();
                }
            });
        } else if (!AppConfig.facebookAdFirst) {
            // With Google not first and Facebook not first, MoPub is tried before Google and
            // Facebook.
            if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                    }

                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialClicked(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        SplashActivity.mopubInterstitial.load();
                        grantAdReward();
                    }
                });
                SplashActivity.mopubInterstitial.show();
                return;
            }
            // MoPub was not ready, so it is recreated and loading, and the Google ad is checked
            // next.
            SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
            SplashActivity.mopubInterstitial.load();
            adMobAd = SplashActivity.adMobInterstitial;
            if (adMobAd == null) {
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInterstitial, new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                SplashActivity.adMobInterstitial = null;
                            }

                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                SplashActivity.adMobInterstitial = interstitialAd;
                            }
                        });
                // Facebook is the last option in this order; if it is not loaded, a new instance
                // starts loading and the toast follows.
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    InterstitialAdListener adListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            // Interstitial displayed callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Interstitial dismissed callback
                            facebookInterstitial.loadAd();
                            grantAdReward();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Ad error callback
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            facebookInterstitial.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }
                    };
                    facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
                    return;
                }
                SplashActivity.interstitialPrimary = new InterstitialAd(activity, facebookInterstitialId);
                SplashActivity.interstitialPrimary.loadAd();
                Toast.makeText(activity, "Please try after some time..", Toast.LENGTH_LONG).show();
                return;
            }
            // Same dismissal handling as in the Google-first branch: clear the cached ad, reload,
            // then grant the reward.
            adMobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    SplashActivity.adMobInterstitial = null;
                    Log.d("TAG", "The ad was dismissed.");
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInterstitial, new AdRequest.Builder().build(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    SplashActivity.adMobInterstitial = null;
                                }

                                @Override
                                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                    SplashActivity.adMobInterstitial = interstitialAd;
                                }
                            });
                    grantAdReward();
                }
            });
        } else {
            // Facebook-first order: a loaded Facebook ad is reloaded with a listener and shown
            // when loading finishes.
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        facebookInterstitial.loadAd();
                        grantAdReward();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        facebookInterstitial.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                };
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
                return;
            }
            // Facebook was not ready, so it is replaced and loading, and Google is checked next,
            // then MoPub.
            SplashActivity.interstitialPrimary = new InterstitialAd(activity, facebookInterstitialId);
            SplashActivity.interstitialPrimary.loadAd();
            adMobAd = SplashActivity.adMobInterstitial;
            if (adMobAd == null) {
                com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInterstitial, new AdRequest.Builder().build(),
                        new InterstitialAdLoadCallback() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                SplashActivity.adMobInterstitial = null;
                            }

                            @Override
                            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                SplashActivity.adMobInterstitial = interstitialAd;
                            }
                        });
                // Last option in this order; if MoPub is not ready, a fresh instance loads and the
                // toast tells the user to retry.
                if (SplashActivity.mopubInterstitial != null && SplashActivity.mopubInterstitial.isReady()) {
                    SplashActivity.mopubInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                        @Override
                        public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                        }

                        @Override
                        public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                            Log.e("onAdFailedToLoad", "Mopub Ad INT: " + errorCode.toString());
                        }

                        @Override
                        public void onInterstitialShown(MoPubInterstitial interstitial) {

                        }

                        @Override
                        public void onInterstitialClicked(MoPubInterstitial interstitial) {

                        }

                        @Override
                        public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                            SplashActivity.mopubInterstitial.load();
                            grantAdReward();
                        }
                    });
                    SplashActivity.mopubInterstitial.show();
                    return;
                }
                SplashActivity.mopubInterstitial = new MoPubInterstitial(activity, AppConfig.mopubInterstitialAdUnit);
                SplashActivity.mopubInterstitial.load();
                Toast.makeText(activity, "Please try after some time..", Toast.LENGTH_LONG).show();
                return;
            }
            // Attached before show so the dismissal clears the cached ad, reloads it and grants
            // the reward.
            adMobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    SplashActivity.adMobInterstitial = null;
                    Log.d("TAG", "The ad was dismissed.");
                    com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, admobInterstitial, new AdRequest.Builder().build(),
                            new InterstitialAdLoadCallback() {
                                @Override
                                public void onAdFailedToLoad(LoadAdError loadAdError) {
                                    SplashActivity.adMobInterstitial = null;
                                }

                                @Override
                                public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                    SplashActivity.adMobInterstitial = interstitialAd;
                                }
                            });
                    grantAdReward();
                }
            });
        }
        // Every path that did not return ends here, which happens only after a non-null Google ad
        // was found and given its dismissal callback.
        SplashActivity.adMobInterstitial.show(activity);

    }

    /**
     * Posts a fixed 25-coin "Ad Reward" credit for the current user; it is called once per
     * dismissed interstitial.
     */
    public void grantAdReward() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", AppConfig.profile.user_id);
            jsonObject.put("coin", "25");
            jsonObject.put("desc", "Ad Reward");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent to the daily check-in endpoint at high priority; the response is handled like a
        // transaction response.
        ANRequest.PostRequestBuilder dailyRequest = new ANRequest.PostRequestBuilder<>(ApiEndpoints.dailyCheckInUrl);
        dailyRequest.addJSONObjectBody(jsonObject);
        dailyRequest.setPriority(Priority.HIGH);

        new ANRequest<>(dailyRequest).getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                Log.e("response json", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean success = jsonObject.getBoolean("success");
                    // On success the server's returned total, not the local balance plus 25,
                    // becomes the shown balance; a failure or an error callback leaves it
                    // unchanged.
                    if (success) {
                        AppConfig.coinBalance = jsonObject.getJSONObject("data").getString("coin");
                        coinText.setText(AppConfig.coinBalance);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ANError error) {

            }
        });
    }

    /**
     * Meant as a layout click handler; it does the same as the system back action.
     */
    public void back(View view) {
        onBackPressed();
    }

    /**
     * Opens the refer-and-earn screen on top of the wallet, which stays on the back stack.
     */
    public void tvRefer(View view) {
        startActivity(new Intent(WalletActivity.this, ReferEarnActivity.class));
    }

}
