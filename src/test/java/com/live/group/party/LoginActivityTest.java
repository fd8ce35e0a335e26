/*
 * Robolectric tests of LoginActivity's Facebook and Google sign-in paths and of the UserLogin.php
 * request that follows each one. Each test clicks a sign-in button, reads the intent started for a
 * result, and feeds a result back with receiveResult. waitForStarted then drains the activity's
 * started-intent queue until the expected next screen appears. The tests cover a new user going to
 * SignUpActivity, a known user going to MainActivity, a failed request, a cancelled sign-in and a
 * stored session.
 */
package com.live.group.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInIntentHelper;
import app.ads.banner.AppConfig;
import com.live.group.party.activities.LoginActivity;
import com.live.group.party.activities.MainActivity;
import com.live.group.party.activities.SignUpActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/** Facebook and Google sign-in through the sign-in stand-ins, then UserLogin.php on the API server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private backend.ApiServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    /** Waits until the activity under test starts an activity of the given class, and returns its intent. */
    static Intent waitForStarted(Activity activity, Class<?> target) {
        // An AtomicReference lets the lambda passed to waitFor keep the match between calls.
        AtomicReference<Intent> found = new AtomicReference<>();
        ShadowActivity shadow = shadowOf(activity);
        TestSupport.waitFor(() -> {
            Intent next;
            // Each check drains the queue of started intents, skipping ones for other classes and
            // stopping at the first match. If nothing matches yet, it returns false so the wait
            // goes on.
            while (found.get() == null && (next = shadow.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
                    found.set(next);
                }
            }
            // Skipped intents are consumed, so a later call cannot find them again.
            return found.get() != null;
        });
        return found.get();
    }

    @Test
    public void facebookLoginOfNewUserOpensSignUpWithProfile() throws Exception {
        // Registers a Graph profile under the token that the login result below carries. The
        // activity then reads these fields for that token.
        GraphRequest.registerProfile("fb-token-ana", new JSONObject().put("id", "fb-1001")
                .put("first_name", "Ana").put("last_name", "Lima").put("email", "ana@example.com")
                .put("gender", "female").put("birthday", "04/12/1994"));
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.tvFacebook).performClick();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
        // The login request must ask for the email permission, which the UserLogin.php body needs.
        assertTrue(login.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).contains("email"));
        // Completes the login with an access token, as a successful Facebook login result would.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "fb-token-ana"));

        // No user exists with this social id, so the app opens sign-up. The UserLogin.php body
        // carries the email and the Graph id as social_id.
        Intent signUp = waitForStarted(activity, SignUpActivity.class);
        assertEquals("ana@example.com", server.lastBody("UserLogin.php").get("email"));
        assertEquals("fb-1001", server.lastBody("UserLogin.php").get("social_id"));
        assertTrue(signUp.getBooleanExtra("isFbLogin", false));
        assertEquals("Ana", signUp.getStringExtra("first_name"));
        assertEquals("Lima", signUp.getStringExtra("last_name"));
        assertEquals("ana@example.com", signUp.getStringExtra("email"));
        assertEquals("female", signUp.getStringExtra("gender"));
        assertEquals("04/12/1994", signUp.getStringExtra("birthday"));
        assertEquals("fb-1001", signUp.getStringExtra("id"));
        // The photo URL is built from the Graph id with type=large.
        assertEquals("https://graph.facebook.com/fb-1001/picture?type=large", signUp.getStringExtra("profile"));
    }

    @Test
    public void googleLoginOfKnownUserStoresUserIdAndOpensMain() {
        // This user already exists with social id g-4242, so the login matches it and goes to
        // MainActivity.
        String userId = server.createUser("Bo Chen", "bo@example.com", "g-4242", 10);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.tvGoogle).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInIntentHelper.ACTION_SIGN_IN, signIn.intent.getAction());
        // The sign-in intent must request the email scope.
        assertTrue(signIn.intent.getStringArrayListExtra("scopes").contains("email"));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(
                "googleSignInAccount", new GoogleSignInAccount("g-4242", "bo@example.com", "Bo Chen", null)));

        assertNotNull(waitForStarted(activity, MainActivity.class));
        // The server's user id is stored under "login"/"user_id", which the signed-in check in the
        // last test reads.
        assertEquals(userId, activity.getSharedPreferences("login", Context.MODE_PRIVATE).getString("user_id", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedLoginRequestClosesTheDialogAndSaysSo() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tvGoogle).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Sets the api.origin system property to a port with no listener, so the login request
        // fails.
        System.setProperty("api.origin", "http://127.0.0.1:1"); // nothing listens there
        try {
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(
                    "googleSignInAccount", new GoogleSignInAccount("g-5151", null, null, null)));
            // The failure path must dismiss the loading dialog. The finally block repeats the
            // setUp call to TestSupport.server() whether or not this wait succeeds.
            TestSupport.waitFor(() -> !AppConfig.loadingDialog.isShowing());
        } finally {
            TestSupport.server();
        }
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledGoogleSignInSendsNothing() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The request count before sign-in, to show below that no request is sent.
        int requests = server.paths().size();

        activity.findViewById(R.id.tvGoogle).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled result with null data.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        TestSupport.idle();

        assertEquals(requests, server.paths().size());
        // A cancelled sign-in neither sends a request nor keeps a Google account.
        assertNull(activity.googleAccount);
    }

    @Test
    public void signedInUserSkipsLoginToMain() {
        // A stored user_id is enough for LoginActivity to go straight to MainActivity and finish,
        // without any sign-in.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("user_id", "42").commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
