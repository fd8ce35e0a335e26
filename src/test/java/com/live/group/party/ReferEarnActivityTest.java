/*
 * Checks refer-and-earn end to end: a new user's profile tab is opened, the refer row is tapped
 * with no interstitial ready, and the started screen must show the user's ref_code and share it
 * through a chooser wrapping a plain-text send intent that contains it.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import app.call.ui.ProfileFragment;
import com.live.group.party.activities.ReferEarnActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Refer and earn: opened from the profile row, shows the user's ref_code and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ReferEarnActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @Test
    public void showsTheRefCodeAndSharesIt() {
        String userId = TestSupport.server().createUser("Ref User", "ref@example.com", "fb-ref", 0);
        // The code the server stored for the new user, which the screen must show.
        String refCode = (String) TestSupport.server().user(userId).get("ref_code");
        ProfileFragment fragment = ProfileFragmentTest.openProfileTab(userId);

        // With no ad loaded, the row's interstitial gate lets the activity start at once.
        ProfileFragmentTest.noInterstitialReady();
        Intent open = ProfileFragmentTest.clickAndGetStarted(fragment.requireActivity(), fragment.referLayout);
        assertEquals(ReferEarnActivity.class.getName(), open.getComponent().getClassName());

        // Builds the screen from the intent the row started.
        ReferEarnActivity refer = Robolectric.buildActivity(ReferEarnActivity.class, open).setup().get();
        assertEquals(refCode, refer.codeText.getText().toString());

        refer.shareText.performClick();
        Intent chooser = shadowOf(refer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(refCode));
    }
}
