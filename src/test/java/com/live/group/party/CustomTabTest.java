/*
 * Opens the profile tab for a freshly created user through ProfileFragmentTest's helpers and
 * registers an activity under a browser package for https. It then checks the intent that the
 * privacy row and the terms row each start. One test also registers a custom-tabs service for that
 * browser package, and the other does not. The two outcomes differ only in the intent's package
 * and session extra.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import app.call.ui.ProfileFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Privacy and terms rows: a custom tab when a browser supports them, else ACTION_VIEW through the fallback. */
@RunWith(RobolectricTestRunner.class)
public class CustomTabTest {

    private Activity main;
    private ProfileFragment fragment;

    @Before
    public void setUp() {
        TestSupport.server();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        String userId = TestSupport.server().createUser("Tab User", "tab@example.com", "fb-tab", 0);
        fragment = ProfileFragmentTest.openProfileTab(userId);
        main = fragment.requireActivity();
        // This package name is the one the custom-tab test later expects in the started intent.
        ProfileFragmentTest.installActivity("com.example.browser", "https");
    }

    @Test
    public void customTabWhenTheBrowserSupportsThem() {
        ComponentName service = new ComponentName("com.example.browser", "com.example.browser.TabsService");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
        // A service in the same package that answers the custom-tabs action is what marks this
        // browser as able to open custom tabs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        Intent privacy = ProfileFragmentTest.clickAndGetStarted(main, fragment.privacyLayout);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The intent is pinned to the browser package that offers the service.
        assertEquals("com.example.browser", privacy.getPackage());
        assertEquals(Uri.parse("https://docs.example/privacy"), privacy.getData());
        // The session extra is what sets a custom tab intent apart from a plain ACTION_VIEW.
        assertTrue(privacy.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        Intent terms = ProfileFragmentTest.clickAndGetStarted(main, fragment.termsLayout);
        assertEquals("com.example.browser", terms.getPackage());
        assertEquals(Uri.parse("https://docs.example/terms"), terms.getData());
    }

    @Test
    public void plainViewWhenNoBrowserSupportsCustomTabs() {
        // Without the service, the same rows still start ACTION_VIEW to the same address, but with
        // no package and no session extra.
        Intent privacy = ProfileFragmentTest.clickAndGetStarted(main, fragment.privacyLayout);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertNull(privacy.getPackage());
        assertFalse(privacy.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals(Uri.parse("https://docs.example/privacy"), privacy.getData());

        Intent terms = ProfileFragmentTest.clickAndGetStarted(main, fragment.termsLayout);
        assertNull(terms.getPackage());
        assertEquals(Uri.parse("https://docs.example/terms"), terms.getData());
    }
}
