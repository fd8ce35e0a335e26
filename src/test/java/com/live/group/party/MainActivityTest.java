package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.banner.AppConfig;
import app.call.ui.ProfileFragment;
import backend.ApiServer;
import com.facebook.AccessToken;
import com.live.group.party.activities.LoginActivity;
import com.live.group.party.activities.MainActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ApiServer server;
    private String userId;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        server = TestSupport.server();
        userId = server.createUser("Mia", "mia@example.com", "g-mia", 140);
        prefs("login").edit().putString("user_id", userId).commit();
        AppConfig.profile = null;
        AppConfig.coinBalance = "0";
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Starts MainActivity; unless a check-in is due, today's check-in is already stored. */
    private static ActivityController<MainActivity> launch(boolean checkInDue) {
        if (!checkInDue) {
            prefs("tools").edit().putString("date", new SimpleDateFormat("dd-MM-yyyy").format(new Date())).commit();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static View menuItem(MainActivity a, String text) {
        ViewGroup menu = a.findViewById(R.id.llMenu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return v;
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static void assertPage(MainActivity a, int page, String title) {
        assertEquals(page, a.viewPager.getCurrentItem());
        assertEquals(title, a.titleText.getText().toString());
        int[] icons = {R.id.ivHome, R.id.ivLive, R.id.ivProfile};
        int[] selected = {R.drawable.nav_home_sel, R.drawable.nav_live_sel, R.drawable.nav_profile_sel};
        int[] plain = {R.drawable.nav_home, R.drawable.nav_live, R.drawable.nav_profile};
        for (int i = 0; i < 3; i++) {
            ImageView icon = a.findViewById(icons[i]);
            assertEquals(i == page ? selected[i] : plain[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tabsSwipeAndBackSwitchPagesTitlesAndIcons() {
        MainActivity a = launch(false).get();
        assertPage(a, 0, "Live Party");
        a.findViewById(R.id.llLive).performClick();
        assertPage(a, 1, "Live Video Call");
        a.findViewById(R.id.llProfile).performClick();
        assertPage(a, 2, "My Profile");
        a.findViewById(R.id.llHome).performClick();
        assertPage(a, 0, "Live Party");

        a.viewPager.setCurrentItem(2, true);
        assertPage(a, 2, "My Profile");
        a.onBackPressed();
        assertPage(a, 0, "Live Party");
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void sideMenuOpensClosesAndSwitchesTabs() {
        MainActivity a = launch(false).get();
        View menu = a.findViewById(R.id.llMenu);
        View overlay = a.findViewById(R.id.view);
        a.findViewById(R.id.ivMenu).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, overlay.getVisibility());
        overlay.performClick();
        settle();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());

        a.findViewById(R.id.ivMenu).performClick();
        a.findViewById(R.id.ivCloseMenu).performClick();
        settle();
        assertEquals(View.GONE, menu.getVisibility());

        a.findViewById(R.id.ivMenu).performClick();
        menuItem(a, "Live Video Call").performClick();
        settle();
        assertPage(a, 1, "Live Video Call");
        assertEquals(View.GONE, menu.getVisibility());
        a.findViewById(R.id.ivMenu).performClick();
        menuItem(a, "Live Party").performClick();
        settle();
        assertPage(a, 0, "Live Party");
    }

    @Test
    public void coinHeaderShowsServerBalanceOnResume() {
        AppConfig.defaultCoinAmount = "";
        AppConfig.referralCode = "";
        ActivityController<MainActivity> controller = launch(false);
        MainActivity a = controller.get();
        TestSupport.waitFor(() -> "140".equals(a.coinText.getText().toString()));
        assertEquals("50", AppConfig.defaultCoinAmount);
        assertEquals(server.origin() + "/files/call.mp4", AppConfig.referralCode);

        server.setCoins(userId, 90);
        controller.pause().resume();
        TestSupport.waitFor(() -> "90".equals(a.coinText.getText().toString()));
    }

    @Test
    public void getCoinFailureLeavesBalance() throws Exception {
        prefs("login").edit().putString("user_id", "no-such-user").commit();
        AppConfig.coinBalance = "77";
        int before = server.paths().size();
        MainActivity a = launch(false).get();
        TestSupport.waitFor(() -> server.paths().subList(before, server.paths().size()).stream()
                .anyMatch(p -> p.endsWith("/GetCoin.php")));
        for (int i = 0; i < 30; i++) {
            TestSupport.idle();
            Thread.sleep(10);
        }
        assertEquals("77", a.coinText.getText().toString());
        assertEquals("77", AppConfig.coinBalance);
    }

    @Test
    public void dailyCheckInClaimsDayOneOnceADay() {
        server.setCoins(userId, 0);
        MainActivity a = launch(true).get();
        Dialog checkIn = ShadowDialog.getLatestDialog();
        assertTrue(checkIn.isShowing());
        // the claim sends the loaded profile's user_id
        TestSupport.waitFor(() -> AppConfig.profile != null && userId.equals(AppConfig.profile.user_id));

        checkIn.findViewById(R.id.llDay1).performClick();
        assertEquals("Wow! You rewarded with 25 coins!", ShadowToast.getTextOfLatestToast());
        assertFalse(checkIn.isShowing());
        TestSupport.waitFor(() -> server.coins(userId) == 25 && "25".equals(a.coinText.getText().toString()));
        assertEquals("Daily Check-In Reward", server.lastBody("DailyCheckIn.php").get("desc"));

        a.findViewById(R.id.ivMenu).performClick();
        menuItem(a, "Daily Check-In").performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(checkIn, again);
        assertEquals("Claimed", ((TextView) again.findViewById(R.id.tvClaimed1)).getText().toString());
        again.findViewById(R.id.llDay1).performClick();
        assertEquals("Reward already claimed!", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(25, server.coins(userId));
    }

    @Test
    public void logoutFromMenuAndProfileRowClearsSession() {
        for (int entry = 0; entry < 2; entry++) {
            prefs("login").edit().putString("user_id", userId).commit();
            AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
            MainActivity a = launch(false).get();
            if (entry == 0) {
                a.findViewById(R.id.ivMenu).performClick();
                menuItem(a, "Logout").performClick();
            } else {
                ProfileFragment profile = (ProfileFragment) a.fragmentList.get(2);
                profile.getView().findViewById(R.id.llLogout).performClick();
            }
            assertFalse(prefs("login").contains("user_id"));
            assertNull(AccessToken.b());
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(a.isFinishing());
        }
    }
}
