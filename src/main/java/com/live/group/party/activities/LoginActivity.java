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

import c.e.f_2;
import c.f.b.c.b.a.d.c.l;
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
import com.facebook.internal.a0;
import com.facebook.internal.d_2;
import com.facebook.login.k;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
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

    public f_2 callbackManager;
    public com.facebook.login.r.b_2 fbLoginButton;
    public c.f.b.c.b.a.d.a_2 googleSignInClient;
    public boolean isFbLogin = true;
    public int googleSignInRequest = 1;
    public GoogleSignInAccount googleAccount;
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
        isFbLogin = false;
        c.f.b.c.b.a.d.a_2 client = googleSignInClient;
        Context context = client.a;
        int mode = client.c();
        int modeIndex = mode - 1;
        if (mode == 0) {
            throw null;
        }
        // Pick the sign-in intent for the client's implementation mode
        Intent signInIntent;
        if (modeIndex != 2) {
            if (modeIndex != 3) {
                GoogleSignInOptions options = client.d;
                l.a.d("getNoImplementationSignInIntent()");
                signInIntent = l.a(context, options);
                signInIntent.setAction("com.google.android.gms.auth.NO_IMPL");
            } else {
                signInIntent = l.a(context, client.d);
            }
        } else {
            GoogleSignInOptions options = client.d;
            l.a.d("getFallbackSignInIntent()");
            signInIntent = l.a(context, options);
            signInIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
        }
        startActivityForResult(signInIntent, googleSignInRequest);
    }


    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Forward the result to the registered Facebook callbacks
        d_2.a_2 callback = ((d_2) callbackManager).b.get(requestCode);
        if (callback != null) {
            callback.a(responseCode, data);
        } else {
            Integer key = requestCode;
            d_2.a_2 staticCallback;
            synchronized (d_2.class) {
                staticCallback = d_2.a.get(key);
            }
            if (staticCallback != null) {
                staticCallback.a(responseCode, data);
            }
        }

        if (requestCode == googleSignInRequest) {
            Logger logger = l.a;
            c.f.b.c.b.a.d.b_2 result;
            if (data == null) {
                result = new c.f.b.c.b.a.d.b_2(null, Status.RESULT_INTERNAL_ERROR);
            } else {
                Status status = (Status) data.getParcelableExtra("googleSignInStatus");
                GoogleSignInAccount account = (GoogleSignInAccount) data.getParcelableExtra("googleSignInAccount");
                if (account == null) {
                    result = new c.f.b.c.b.a.d.b_2(null, status == null ? Status.RESULT_INTERNAL_ERROR : status);
                } else {
                    result = new c.f.b.c.b.a.d.b_2(account, Status.RESULT_SUCCESS);
                }
            }
            // The resulting Task is always completed, no need to attach
            // a listener.
            GoogleSignInAccount signInAccount = result.n;
            Task<GoogleSignInAccount> task;
            if (result.m.isSuccess() && signInAccount != null) {
                task = Tasks.forResult(signInAccount);
            } else {
                ApiException exception = c.f.b.c.c.a_2.z(result.m);
                task = Tasks.forException(exception);
            }
            try {
                // Google Sign In was successful
                googleAccount = task.getResult(ApiException.class);
                // Log refuses a null message, and any of these fields may be null
                Log.e("google account", String.valueOf(googleAccount.p));
                Log.e("google account", String.valueOf(googleAccount.q));
                Log.e("google account", String.valueOf(googleAccount.n));
                if(googleAccount.r!=null){
                    Log.e("google getPhotoUrl", googleAccount.r.toString());
                }
                loginToServer(googleAccount.p != null ? googleAccount.p : "",
                        googleAccount.n != null ? googleAccount.n : "");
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

        AdLoader.loadBanner(this, AppConfig.facebookLoginBannerAdId,true);
        prefs = getSharedPreferences("login", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        if (prefs.contains("first_time")) {
            AppConfig.firstTime = prefs.getBoolean("first_time", false);
        }

        if (prefs.contains("user_id")) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        animateLayout = (LinearLayout) findViewById(R.id.llAnimate);
        animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_zoom);
        animateLayout.setAnimation(animation);

        callbackManager = new d_2();

        fbLoginButton = new com.facebook.login.r.b_2(this);


        AccessToken accessToken = AccessToken.b();
        boolean isLoggedIn = accessToken != null && !accessToken.e();
        Log.d("isLoggedIn:", String.valueOf(isLoggedIn));

        fbLoginButton.setReadPermissions(Arrays.asList(
                "public_profile", "email"));

        // Callback registration
        com.facebook.login.r.b_2 loginButton = fbLoginButton;
        f_2 manager = callbackManager;
        LoginCallback loginCallback = new LoginCallback(LoginActivity.this);
        LoginManager loginManager = loginButton.getLoginManager();
        if (!(manager instanceof d_2)) {
            throw new c.e.l("Unexpected CallbackManager, please use the provided Factory.");
        }
        d_2 callbackManagerImpl = (d_2) manager;
        int loginRequestCode = d_2.RequestCodeOffset.Login.toRequestCode();
        k loginResultCallback = new k(loginManager, loginCallback);
        a0.c(loginResultCallback, "callback");
        callbackManagerImpl.b.put(loginRequestCode, loginResultCallback);


        // Sign-in options: the defaults plus an extra scope
        GoogleSignInOptions defaults = GoogleSignInOptions.r;
        new HashSet<>();
        new HashMap<>();
        Objects.requireNonNull(defaults, "null reference");
        HashSet<Scope> scopes = new HashSet<>(defaults.u);
        Account account = defaults.v;
        Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions = GoogleSignInOptions.K(defaults.B);
        scopes.add(GoogleSignInOptions.n);
        if (scopes.contains(GoogleSignInOptions.q)) {
            Scope replacedScope = GoogleSignInOptions.p;
            if (scopes.contains(replacedScope)) {
                scopes.remove(replacedScope);
            }
        }
        if (defaults.w && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.o);
        }
        GoogleSignInOptions gso = new GoogleSignInOptions(3, new ArrayList<>(scopes), account, defaults.w,
                defaults.x, defaults.y, defaults.z, defaults.A, extensions, defaults.C);

        // Build the sign-in client with these options.
        googleSignInClient = new c.f.b.c.b.a.d.a_2(this, gso);

    }

    public void fbLogin(View view) {
        isFbLogin = true;
        fbLoginButton.performClick();
    }

    public void tvPrivacy(View view) {
        byte[] bytes = AppConfig.encodedBaseUrl;
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Open the page in a custom tab, with a fallback when none is available
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent, Uri.parse("https://pages.example/privacy"),
                new WebViewFallback());
    }

    public void tvTerms(View view) {
        byte[] bytes = AppConfig.encodedBaseUrl;
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        // Open the page in a custom tab, with a fallback when none is available
        CustomTabActivityHelper.openCustomTab(this, customTabsIntent,
                Uri.parse("https://pages.example/terms"), new WebViewFallback());
    }


    public void loginToServer( String email, String social_id) {
        AppConfig.showLoadingDialog(this,"Logging In...");
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("email", email);
            jsonBody.put("social_id", social_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ANRequest.PostRequestBuilder requestBuilder = new ANRequest.PostRequestBuilder<>(ApiEndpoints.loginUrl);
        requestBuilder.addJSONObjectBody(jsonBody);
        requestBuilder.setPriority(Priority.HIGH);

        final ANRequest networkCall = new ANRequest(requestBuilder);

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

                    if (loginJsonObject.getBoolean("success")) {

                        JSONObject object = loginJsonObject.getJSONObject("data");

                        prefsEditor.putString("user_id", object.getString("user_id"));
                        prefsEditor.commit();

                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    else {

                        Intent intent1;
                        if(isFbLogin){
                            intent1 = new Intent(LoginActivity.this, SignUpActivity.class);
                            intent1.putExtra("isFbLogin",true);

                            try {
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
                                return;
                            }



                        }else{
                            intent1 = new Intent(LoginActivity.this, SignUpActivity.class);
                            intent1.putExtra("isFbLogin",false);
                            if (googleAccount.p != null) {
                                intent1.putExtra("email", googleAccount.p);
                            }

                            if (googleAccount.q != null) {
                                intent1.putExtra("name", googleAccount.q);

                            }

                            if (googleAccount.n != null) {
                                intent1.putExtra("id", googleAccount.n);
                            }
                            if (googleAccount.r != null) {
                                intent1.putExtra("profile", googleAccount.r.toString());
                            }
                        }
                        startActivity(intent1);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(ANError error) {
                Dialog dialog = AppConfig.loadingDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                Toast.makeText(LoginActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
            }
        });


    }

}
