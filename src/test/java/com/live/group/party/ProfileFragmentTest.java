package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import app.ads.banner.AdLoader;
import app.call.ui.ProfileFragment;
import com.live.group.party.activities.SplashActivity;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Profile tab: header from the API server, and the rate row. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    @Before
    public void setUp() {
        // The API server is obtained before any screen is built, so the requests made while a
        // screen loads have a server to reach.
        TestSupport.server();
        // Robolectric does not start manifest content providers on its own, so
        // ProcessLifecycleOwner's initializer is created by hand.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /**
     * Signs the user in as the app does ("login" prefs) and shows the profile tab until it has loaded.
     * The tab is hosted alone: MainActivity's call tab re-posts its reel scrolling with no delay, so
     * idling the looper under MainActivity never ends.
     */
    static ProfileFragment openProfileTab(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId).commit();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ProfileFragment fragment = new ProfileFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The header is filled from the server's answer after the fragment is added, so the test
        // waits for profile instead of asserting at once.
        TestSupport.waitFor(() -> fragment.profile != null);
        return fragment;
    }

    /** The second interstitial call with no ad ready reports the dismissal at once. */
    static void noInterstitialReady() {
        AdLoader.adToggle = 1;
        // All three interstitial slots are cleared, so no ad can be shown before the next activity
        // starts.
        SplashActivity.adMobInterstitial = null;
        SplashActivity.mopubInterstitial = null;
        SplashActivity.interstitialSecondary = null;
    }

    /** Clicks a row and waits for the activity it starts (after the interstitial gate, if any). */
    static Intent clickAndGetStarted(Activity host, View row) {
        row.performClick();
        // The intent is peeked while waiting, so it is still there to be taken on the next line.
        TestSupport.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Registers a browsable VIEW handler for the scheme in pkg, so implicit intents with that
     * scheme resolve to it.
     */
    static void installActivity(String pkg, String scheme) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName component = new ComponentName(pkg, pkg + ".ViewActivity");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // Without CATEGORY_DEFAULT, startActivity would not match this filter for an implicit
        // intent.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme(scheme);
        pm.addIntentFilterForActivity(component, filter);
    }

    @Test
    public void profileTabShowsTheStoredUser() {
        String userId = TestSupport.server().createUser("Mira Sol", "mira@example.com", "fb-mira", 40);
        Map<String, Object> stored = TestSupport.server().user(userId);

        ProfileFragment fragment = openProfileTab(userId);

        assertEquals(View.GONE, fragment.shimmerView.getVisibility());
        assertEquals(View.VISIBLE, fragment.mainView.getVisibility());
        assertEquals("Mira Sol", fragment.nameText.getText().toString());
        // The id shown is the stored u_id field, not the user_id used for sign-in.
        assertEquals(stored.get("u_id"), fragment.idText.getText().toString());
        // an empty bio keeps the bio line hidden
        assertEquals(View.GONE, fragment.bioText.getVisibility());
        // Loading the tab also publishes the profile to AppConfig, which other screens can read.
        assertEquals(userId, app.ads.banner.AppConfig.profile.user_id);
    }

    @Test
    public void rateOpensTheMarketOrElseTheWebStorePage() {
        String userId = TestSupport.server().createUser("Rate User", "rate@example.com", "fb-rate", 0);
        ProfileFragment fragment = openProfileTab(userId);
        Activity main = fragment.requireActivity();
        // With this set, startActivity throws when nothing resolves, as on a device, so the market
        // intent fails while no market app is installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        installActivity("com.example.browser", "https");

        // no market app: the web store page
        Intent web = clickAndGetStarted(main, fragment.rateLayout);
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.live.group.party"), web.getData());
        // One click starts one activity: the failed market intent leaves nothing behind.
        assertNull(shadowOf(main).getNextStartedActivity());

        installActivity("com.android.vending", "market");
        Intent market = clickAndGetStarted(main, fragment.rateLayout);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.live.group.party"), market.getData());
    }
}
