/*
 * Signs a user in with Facebook or Google, then posts the returned email and social id to the
 * login endpoint. On success it stores user_id in the "login" preferences and opens MainActivity;
 * otherwise it opens SignUpActivity, prefilled from the social profile. onCreate goes straight to
 * MainActivity when user_id is already stored. Otherwise it registers the Facebook login callback
 * in the CallbackManagerImpl under its request code and builds a Google client with an added email
 * scope. onActivityResult first routes each result to the Facebook callbacks by request code, then
 * handles googleSignInRequest itself. isFbLogin, set by whichever button was pressed, decides
 * which profile fills the sign-up intent.
 */
package com.live.group.party.activities;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.internal.SignInIntentHelper;
import app.callbacks.LoginCallback;
import app.ads.banner.AdLoader;
import app.ads.banner.AppConfig;
import app.endpoints.ApiEndpoints;
import app.ui.callback.WebViewFallback;
import browser.helper.CustomTabActivityHelper;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.internal.Validate;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginActivityResultCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.ApiExceptionUtil;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.live.group.party.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    public CallbackManager callbackManager;
    public LoginButton fbLoginButton;
    public GoogleSignInClient googleSignInClient;
    /**
     * Defaults to true; googleLogin and fbLogin overwrite it. loginToServer's failure branch reads
     * it to pick the profile source.
     */
    public boolean isFbLogin = true;
    /**
     * Request code for the Google sign-in intent. It should differ from the Facebook login code,
     * because onActivityResult checks both codes for every result.
     */
    public int googleSignInRequest = 1;
    /**
     * Set only after a successful Google sign-in, and read when the server rejects a Google login.
     */
    public GoogleSignInAccount googleAccount;
    /**
     * Facebook profile fields for the sign-up screen. It is null-checked before use, so it may be
     * absent.
     */
    public JSONObject jsonObject;
    public LinearLayout animateLayout;
    public Animation animation;
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;

    public LoginActivity() {
        getClass().getSimpleName();
    }

    //Called when user not logged in and want to login
    public void googleLogin(View view) {
        // Cleared before the intent starts, so the server response is handled as a Google login.
        isFbLogin = false;
        GoogleSignInClient client = googleSignInClient;
        Context context = client.context;
        int mode = client.getImplementationMode();
        // modeIndex is mode minus one. Index 2 (mode 3) gets the APPAUTH action, index 3 (mode 4)
        // gets the plain intent, and any other mode, such as 1 or 2, gets the NO_IMPL action.
        int modeIndex = mode - 1;
        // A mode of 0 raises a NullPointerException through throw null before any intent is built.
        if (mode == 0) {
            throw null;
        }
        // Pick the sign-in intent for the client's implementation mode
        Intent signInIntent;
        if (modeIndex != 2) {
            if (modeIndex != 3) {
                GoogleSignInOptions options = client.options;
                SignInIntentHelper.logger.d("getNoImplementationSignInIntent()");
                signInIntent = SignInIntentHelper.getSignInIntent(context, options);
                signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                signInIntent = SignInIntentHelper.getSignInIntent(context, client.options);
            }
        } else {
            GoogleSignInOptions options = client.options;
            SignInIntentHelper.logger.d("getFallbackSignInIntent()");
            signInIntent = SignInIntentHelper.getSignInIntent(context, options);
            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        // The result comes back to onActivityResult under googleSignInRequest.
        startActivityForResult(signInIntent, googleSignInRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Forward the result to the registered Facebook callbacks
        CallbackManagerImpl.Callback callback = ((CallbackManagerImpl) callbackManager).callbacks.get(requestCode);
        // A callback registered on this manager wins. Only when none exists for the code are the
        // static callbacks consulted.
        if (callback != null) {
            callback.onActivityResult(responseCode, data);
        } else {
            Integer key = requestCode;
            CallbackManagerImpl.Callback staticCallback;
            // The static map is shared across managers, so it is read under the class lock.
            synchronized (CallbackManagerImpl.class) {
                staticCallback = CallbackManagerImpl.staticCallbacks.get(key);
            }
            if (staticCallback != null) {
                staticCallback.onActivityResult(responseCode, data);
            }
        }

        // This check runs regardless of the Facebook routing above, so a request code matched by
        // both would be handled twice.
        if (requestCode == googleSignInRequest) {
            Logger logger = SignInIntentHelper.logger;
            GoogleSignInResult result;
            // A missing result intent is treated as an internal error rather than a cancellation.
            if (data == null) {
                result = new GoogleSignInResult(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                // Without an account, the supplied status is used, or an internal error if that is
                // missing too. With an account, the result counts as success whatever status came
                // back.
                if (account == null) {
                    result = new GoogleSignInResult(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    result = new GoogleSignInResult(account, Status.RESULT_SUCCESS);
                }
            }
            // The resulting Task is always completed, no need to attach
            // a listener.
            GoogleSignInAccount signInAccount = result.signInAccount;
            Task<GoogleSignInAccount> task;
            // The task is already complete here, so getResult never blocks. On failure, the status
            // becomes the ApiException that getResult throws.
            if (result.status.isSuccess() && signInAccount != null) {
                task = Tasks.forResult(signInAccount);
            } else {
                ApiException exception = ApiExceptionUtil.fromStatus(result.status);
                task = Tasks.forException(exception);
            }
            try {
                // Google Sign In was successful
                googleAccount = task.getResult(ApiException.class);
                // Log refuses a null message, and any of these fields may be null
                Log.e("google account", String.valueOf(googleAccount.email));
                // String.valueOf turns a null name or id into the text "null" instead of failing.
                Log.e("google account", String.valueOf(googleAccount.displayName));
                Log.e("google account", String.valueOf(googleAccount.id));
                if(googleAccount.photoUrl!=null){
                    Log.e("google getPhotoUrl", googleAccount.photoUrl.toString());
                }
                // A null email or id is sent to the server as an empty string.
                loginToServer(googleAccount.email != null ? googleAccount.email : "",
                        googleAccount.id != null ? googleAccount.id : "");
            } catch (ApiException e) {
                // Google Sign In failed
                Log.e("google failed","signInResult:failed code=" + e.getStatusCode());
            }

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // The banner loads before the stored-login check, so it is requested even when the
        // activity finishes at once.
        AdLoader.loadBanner(this, AppConfig.facebookLoginBannerAdId,true);
        prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // first_time is copied only when stored; otherwise AppConfig.firstTime keeps its current
        // value.
        if (prefs.contains("first_time")) {
            AppConfig.firstTime = prefs.getBoolean("first_time", false);
        }

        // A stored user_id means the user is already logged in. The return skips all view,
        // Facebook and Google setup on a finishing activity.
        if (prefs.contains("user_id")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        animateLayout = findViewById(R.id.llAnimate);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_zoom);
        animateLayout.setAnimation(animation);

        // This must be a CallbackManagerImpl: the registration below and onActivityResult both
        // cast it to that type.
        callbackManager = new CallbackManagerImpl();

        // The button is created in code and never shown. fbLogin drives it through performClick,
        // using the permissions and callback set here.
        fbLoginButton = new LoginButton(this);


        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // This token check is only logged and does not change the flow.
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        Log.d("isLoggedIn:", String.valueOf(isLoggedIn));

        fbLoginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email"));

        // Callback registration
        LoginButton loginButton = fbLoginButton;
        CallbackManager manager = callbackManager;
        LoginCallback loginCallback = new LoginCallback(LoginActivity.this);
        LoginManager loginManager = loginButton.getLoginManager();
        // Any other manager type fails fast, because its callback map could not be reached.
        if (!(manager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) manager;
        // The callback is stored under the SDK's login request code, where onActivityResult's map
        // lookup finds it. It wraps the button's LoginManager and a LoginCallback bound to this
        // activity.
        int loginRequestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        LoginActivityResultCallback loginResultCallback = new LoginActivityResultCallback(loginManager, loginCallback);
        Validate.notNull(loginResultCallback, "callback");
        callbackManagerImpl.callbacks.put(loginRequestCode, loginResultCallback);


        // Sign-in options: the defaults plus an extra scope
        GoogleSignInOptions defaults = GoogleSignInOptions.DEFAULT_SIGN_IN;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaults, "null reference");
        // Copying the default scopes into a new set leaves the shared DEFAULT_SIGN_IN untouched.
        HashSet<Scope> scopes = new HashSet<>(defaults.scopes);
        Account account = defaults.account;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.extensionsByType(defaults.extensions);
        scopes.add(GoogleSignInOptions.SCOPE_EMAIL);
        // games-lite is removed only when the full games scope is also present. With the defaults
        // plus email, this matters only if the defaults already held the games scope.
        if (scopes.contains(GoogleSignInOptions.SCOPE_GAMES)) {
            Scope replacedScope = GoogleSignInOptions.SCOPE_GAMES_LITE;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        // The email scope was just added, so scopes is never empty here and the condition reduces
        // to idTokenRequested alone.
        if (defaults.idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.SCOPE_OPEN_ID);
        }
        // All other settings are carried over unchanged from the defaults; only the scope list
        // differs.
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account,
                defaults.idTokenRequested, defaults.serverAuthCodeRequested, defaults.forceCodeForRefreshToken,
                defaults.serverClientId, defaults.hostedDomain, extensions, defaults.logSessionId);

        // Build the sign-in client with these options.
        googleSignInClient = new GoogleSignInClient(this, gso);

    }

    public void fbLogin(View view) {
        // Set before the click so the failure branch fills the sign-up intent from the Facebook
        // profile.
        isFbLogin = true;
        fbLoginButton.performClick();
    }

    public void tvPrivacy(View view) {
        byte[] bytes = AppConfig.baseUrlBytes;
        // Default custom-tab settings are used, with no toolbar colour or animations.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Open the page in a custom tab, with a fallback when none is available
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent, Uri.parse("https://pages.example/privacy"),
                new WebViewFallback());
    }

    public void tvTerms(View view) {
        byte[] bytes = AppConfig.baseUrlBytes;
        // Same default custom-tab settings as the privacy page.
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Open the page in a custom tab, with a fallback when none is available
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent,
                Uri.parse("https://pages.example/terms"), new WebViewFallback());
    }


    public void loginToServer( String email, String social_id) {
        // The dialog is shown before the request; onResponse and onError each dismiss it if it is
        // still set.
        AppConfig.showLoadingDialog(this,"Logging In...");
        JSONObject jsonBody = new JSONObject();
        // A JSONException here is only logged, and the body is still sent with whichever fields
        // were added.
        try {
            jsonBody.put("email", email);
            jsonBody.put("social_id", social_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON body is posted at high priority to the login endpoint.
        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.loginUrl);
        requestBuilder.addJSONObjectBody(jsonBody);
        requestBuilder.setPriority(Priority.HIGH);

        final ANRequest networkCall = new ANRequest(requestBuilder);

        // The request runs asynchronously, so this method returns before either listener method is
        // called.
        networkCall.getAsString(new StringRequestListener() {

            @Override
            public void onResponse(String jsonResponse) {
                Log.e("Login",jsonResponse);
                Dialog dialog = AppConfig.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }

                try {

                    JSONObject loginJsonObject = new JSONObject(jsonResponse);

                    // getBoolean throws when "success" is missing or not a boolean, which leads to
                    // the error toast below.
                    if (loginJsonObject.getBoolean("success")) {

                        JSONObject object = loginJsonObject.getJSONObject("data");

                        // A missing data object or user_id throws before anything is stored.
                        // commit writes synchronously, so the next onCreate sees user_id and skips
                        // this screen.
                        prefsEditor.putString("user_id", object.getString("user_id"));
                        prefsEditor.commit();

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {

                        // Any response with success false sends the user to sign-up, prefilled
                        // from whichever provider was used.
                        Intent intent1;
                        if(isFbLogin){
                            intent1 = new Intent(LoginActivity.this, SignUpActivity.class);
                            intent1.putExtra("isFbLogin",true);

                            try {
                                // Each field is copied only when present. If jsonObject is null,
                                // the intent carries only isFbLogin.
                                if (jsonObject != null) {
                                    if (jsonObject.has("first_name")) {
                                        intent1.putExtra("first_name", jsonObject.getString("first_name"));
                                    }

                                    if (jsonObject.has("last_name")) {
                                        intent1.putExtra("last_name", jsonObject.getString("last_name"));
                                    }

                                    if (jsonObject.has("email")) {
                                        intent1.putExtra("email", jsonObject.getString("email"));
                                    }

                                    if (jsonObject.has("gender")) {
                                        intent1.putExtra("gender", jsonObject.getString("gender"));
                                    }

                                    if (jsonObject.has("birthday")) {
                                        intent1.putExtra("birthday", jsonObject.getString("birthday"));
                                    }

                                    if (jsonObject.has("id")) {
                                        intent1.putExtra("profile", "https://graph.facebook.com/" + jsonObject.getString("id") + "/picture?type=large");
                                        intent1.putExtra("id", jsonObject.getString("id"));
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Returning here means sign-up is not opened when a profile field
                                // cannot be read.
                                return;
                            }



                        }else{
                            intent1 = new Intent(LoginActivity.this, SignUpActivity.class);
                            intent1.putExtra("isFbLogin",false);
                            // In this code loginToServer is called only after a successful Google
                            // result, so googleAccount is set whenever this branch runs.
                            if (googleAccount.email != null) {
                                intent1.putExtra("email", googleAccount.email);
                            }

                            if (googleAccount.displayName != null) {
                                intent1.putExtra("name", googleAccount.displayName);

                            }

                            if (googleAccount.id != null) {
                                intent1.putExtra("id", googleAccount.id);
                            }
                            if (googleAccount.photoUrl != null) {
                                intent1.putExtra("profile", googleAccount.photoUrl.toString());
                            }
                        }
                        // The login screen is not finished, so it stays on the back stack behind
                        // sign-up.
                        startActivity(intent1);
                    }

                } catch (JSONException e) {
                    // Malformed responses show the same toast as network errors.
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError error) {
                // The dialog is dismissed on failure too, so it never stays on screen after an
                // error.
                Dialog dialog = AppConfig.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
