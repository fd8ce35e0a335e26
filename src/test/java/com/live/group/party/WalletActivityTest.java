/*
 * Runs the wallet screen against the API server and an in-app billing service registered with
 * Robolectric, so the billing client in WalletActivity queries prices and buys from it. setUp
 * creates a new user holding 100 coins and copies it into the static AppConfig profile and
 * balance. It also clears static ad state, because those statics outlive each activity. open waits
 * until the store's price list has arrived before any test reads the list. Each purchase or reward
 * is then checked on screen, in the request the server received and in the user's stored coins.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.banner.AppConfig;
import app.callbacks.RewardAdLoadCallback;
import backend.ApiServer;
import com.android.billingclient.api.ProxyBillingActivity;
import com.android.vending.billing.InAppBillingService;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.live.group.party.activities.ReferEarnActivity;
import com.live.group.party.activities.SplashActivity;
import com.live.group.party.activities.WalletActivity;
import com.live.group.party.model.Profile;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Wallet: plans priced by the store, buying unpaid and paid, coins for a rewarded ad, refer and back. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {
    /**
     * Counts the users this class has created, so every test's user has its own email and login id
     * on the shared server.
     */
    private static int users;
    /**
     * Expected prices in list order; the array's length is also the expected number of plans.
     */
    private static final String[] PRICES = {"$0.99", "$3.99", "$6.99", "$14.99"};

    private ApiServer server;
    private String userId;
    private InAppBillingService store;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        server = TestSupport.server();
        users++;
        userId = server.createUser("Walt", "walt" + users + "@example.com", "w-" + users, 100);
        AppConfig.profile = new Profile();
        AppConfig.profile.user_id = userId;
        // Matches the 100 coins the new user is created with, so the screen and the server agree
        // at the start.
        AppConfig.coinBalance = "100";
        // Reset so the rewarded-ad test starts with no watches counted.
        AppConfig.adWatchCount = 0;
        AdRequest.failToLoad = false;
        // Cleared so the rewarded-ad test waits for an ad that was loaded during that test.
        SplashActivity.rewardedAd = null;
        store = installStore();
    }

    /** Registers the store stand-in as the Play Store's billing service of this device. */
    private static InAppBillingService installStore() {
        Application app = RuntimeEnvironment.getApplication();
        InAppBillingService store = new InAppBillingService(app);
        // The billing client finds the store by resolving this bind action in the given package,
        // so the resolve info must name a service there.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        bind.setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = "com.android.vending";
        info.serviceInfo.name = InAppBillingService.class.getName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        ComponentName component = new ComponentName("com.android.vending", InAppBillingService.class.getName());
        // The bind mapping is looked up by intent, so it is registered for the bind action
        // together with the explicit component; binding then hands back the store object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(bind).setComponent(component), component, store);
        return store;
    }

    private static WalletActivity open() {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The plan list fills only after the store answers the price query, so this waits until
        // all four details are in; the extra 200 ms of looper clock lets delayed main-thread work
        // run before the tests check the screen.
        TestSupport.waitFor(() -> wallet.skuDetails.size() == PRICES.length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return wallet;
    }

    private static View row(WalletActivity wallet, int position) {
        // A view holder exists only for a row that has been laid out, so the list scrolls there
        // and the looper runs first; findViewHolderForAdapterPosition returns null otherwise.
        wallet.purchaseList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return wallet.purchaseList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private int requests(String endpoint) {
        // Matches by suffix, so the endpoint is counted whatever path prefix it is served under.
        return (int) server.paths().stream().filter(p -> p.endsWith("/" + endpoint)).count();
    }

    @Test
    public void listsThePlansWithStorePricesAndTheBalance() {
        WalletActivity wallet = open();

        assertEquals("100", wallet.coinText.getText().toString());
        assertEquals(PRICES.length, wallet.adapter.getItemCount());
        for (int i = 0; i < PRICES.length; i++) {
            assertEquals(PRICES[i], text(row(wallet, i), R.id.tvBuy));
        }
        // The second plan gives 500 coins plus 50 and shows the best badge, which the first plan
        // hides.
        View best = row(wallet, 1);
        assertEquals("500", text(best, R.id.tvCoin1));
        assertEquals("50", text(best, R.id.tvCoin2));
        assertEquals(View.VISIBLE, best.findViewById(R.id.ivBest).getVisibility());
        assertEquals(View.GONE, row(wallet, 0).findViewById(R.id.ivBest).getVisibility());
        // The progress view is hidden once the prices are in.
        assertEquals(View.GONE, wallet.progressView.getVisibility());
    }

    @Test
    public void anUnpaidPurchaseIsReportedAsFailedAndAddsNothing() {
        WalletActivity wallet = open();
        int before = requests("Transaction.php");

        // The store was not told to pay the next purchase, so this purchase fails without the
        // billing screen being opened.
        row(wallet, 1).performClick();
        TestSupport.waitFor(() -> requests("Transaction.php") > before);

        Map<String, Object> body = server.lastBody("Transaction.php");
        // The failure is still reported to the server with zero coins, and the balance stays at
        // 100 both there and on screen.
        assertEquals("Fail", body.get("p_status"));
        assertEquals("0", body.get("coin"));
        assertEquals("coins_500", body.get("product_id"));
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(wallet).getNextStartedActivity());
        assertEquals(100, server.coins(userId));
        assertEquals("100", wallet.coinText.getText().toString());
        assertFalse(store.owns("coins_500"));
    }

    @Test
    public void aPaidPurchaseAddsCoinAndBonusAndIsConsumed() {
        WalletActivity wallet = open();
        // Tells the store to pay the next purchase.
        InAppBillingService.payNextPurchase();

        row(wallet, 1).performClick();
        // The click starts the billing proxy activity, which Robolectric only records; building
        // that activity is what completes the purchase flow.
        Intent proxy = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), proxy.getComponent().getClassName());
        // The store already owns the product once the purchase has started, before it is consumed.
        assertTrue(store.owns("coins_500"));
        ActivityController<ProxyBillingActivity> controller =
                Robolectric.buildActivity(ProxyBillingActivity.class, proxy).setup();

        // 650 is the 100 coins already held plus 550, the plan's 500 coins and its 50 bonus, and
        // 550 is also the coin amount posted.
        TestSupport.waitFor(() -> "650".equals(wallet.coinText.getText().toString()));
        Map<String, Object> body = server.lastBody("Transaction.php");
        assertEquals("Success", body.get("p_status"));
        assertEquals("550", body.get("coin"));
        assertEquals("coins_500", body.get("product_id"));
        assertEquals(650, server.coins(userId));
        assertTrue(controller.get().isFinishing());
        // Ownership is polled until the purchase has been consumed.
        TestSupport.waitFor(() -> !store.owns("coins_500"));
    }

    @Test
    public void watchingRewardedAdsPays25CoinsTwiceThenAsksToWait() {
        WalletActivity wallet = open();
        // Loading through this callback is what makes SplashActivity.rewardedAd non-null, and the
        // loop waits for that before each watch.
        RewardedAd.load(wallet, AppConfig.rewardedAdUnit, new AdRequest.Builder().build(),
                new RewardAdLoadCallback(wallet));
        View watch = wallet.findViewById(R.id.tvWatchAd);

        // Each watch adds 25 coins, taking the balance from 100 to 125 and then to 150, and the
        // coin amount posted is checked after each watch.
        for (String balance : new String[] {"125", "150"}) {
            TestSupport.waitFor(() -> SplashActivity.rewardedAd != null);
            watch.performClick();
            TestSupport.waitFor(() -> balance.equals(wallet.coinText.getText().toString()));
            assertEquals("25", server.lastBody("DailyCheckIn.php").get("coin"));
        }
        assertEquals(150, server.coins(userId));

        // A third watch is refused with a toast and sends no check-in request.
        int before = requests("DailyCheckIn.php");
        watch.performClick();
        TestSupport.idle();
        assertEquals("Please try after some time..", ShadowToast.getTextOfLatestToast());
        assertEquals(before, requests("DailyCheckIn.php"));
    }

    @Test
    public void withNoRewardedAdALoadedAudienceNetworkInterstitialPays25Coins() {
        WalletActivity wallet = open();
        // Saved so the static order flag can be put back at the end of the test.
        boolean googleAdFirst = AppConfig.googleAdFirst;
        // With googleAdFirst off, facebookAdFirst on and no rewarded ad loaded, the watch button
        // uses this loaded Audience Network interstitial instead.
        AppConfig.googleAdFirst = false;
        AppConfig.facebookAdFirst = true;
        SplashActivity.interstitialPrimary = new InterstitialAd(wallet, AppConfig.facebookInterstitialPrimaryAdId);
        SplashActivity.interstitialPrimary.loadAd();
        TestSupport.waitFor(SplashActivity.interstitialPrimary::isAdLoaded);

        wallet.findViewById(R.id.tvWatchAd).performClick();
        // The interstitial pays the same 25 coins, taking the balance from 100 to 125 both on
        // screen and on the server.
        TestSupport.waitFor(() -> "125".equals(wallet.coinText.getText().toString()));
        assertEquals(125, server.coins(userId));
        AppConfig.googleAdFirst = googleAdFirst;
    }

    @Test
    public void referOpensReferEarnAndBackLeaves() {
        WalletActivity wallet = open();

        // Refer only records a start of ReferEarnActivity, while back finishes the wallet.
        wallet.findViewById(R.id.tvRefer).performClick();
        Intent refer = shadowOf(wallet).getNextStartedActivity();
        assertEquals(ReferEarnActivity.class.getName(), refer.getComponent().getClassName());

        wallet.findViewById(R.id.tvBack).performClick();
        assertTrue(wallet.isFinishing());
    }
}
