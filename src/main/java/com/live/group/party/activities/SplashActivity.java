package com.live.group.party.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import b.b.c.j;

import c.c.a.c_2;
import c.f.b.c.a.f_2;
import c.f.b.c.a.m;
import app.callbacks.SplashAdLauncher;
import app.callbacks.SplashConfigCallback;
import app.callbacks.SplashAdLoadCallback;
import app.callbacks.SystemUiVisibilityListener;
import app.callbacks.SplashWebViewClient;
import app.callbacks.PrivacyDialogClickListener;
import app.ads.banner.AppConfig;

import com.facebook.ads.InterstitialAd;
import com.live.group.party.R;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * Start screen that asks for privacy acceptance once, checks connectivity, fetches remote settings
 * and preloads interstitial and rewarded ads.
 */
public class SplashActivity extends j
{
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Handler handler;
    public Runnable delayedStartTask;

    public c.f.b.c.a.a0.a_2 adMobInterstitialAd;
    public static c.f.b.c.a.a0.a_2 adMobInterstitial = null;
    public static MoPubInterstitial mopubInterstitial = null;
    public static InterstitialAd interstitialPrimary = null;
    public static InterstitialAd interstitialSecondary = null;
    public static c.f.b.c.a.e0.b_2 rewardedAd;

    /**
     * The handler is created on construction so onDestroy can always remove the delayed task.
     */
    public SplashActivity() {
        handler = new Handler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Make the Current Window as Fullscreen
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, decorView));

        setContentView(R.layout.activity_splash);

        prefs = getSharedPreferences("tools", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // A saved ad unit replaces the built-in one before the first interstitial load.
        if (prefs.contains("google_int"))
            AppConfig.interstitialAdUnit = prefs.getString("google_int", "");

        c.f.b.c.a.a0.a_2.a(this, AppConfig.interstitialAdUnit,
                new f_2(new f_2.a_2()), new SplashAdLoadCallback(this));

        // The stored "privacy" key marks that the policy was accepted; until then the dialog
        // blocks startup and cannot be cancelled.
        if (prefs.contains("privacy"))
        {
            checkConnectionAndStart();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Privacy Policy");
            builder.setCancelable(false);
            WebView webView = new WebView(this);
            webView.loadUrl("file:///android_asset/policy.html");
            webView.setWebViewClient(new SplashWebViewClient(this));
            builder.setView(webView);
            builder.setPositiveButton("Accept", new PrivacyDialogClickListener(this));
            builder.show();
        }
    }

    /**
     * Retries through the dialog until a connection exists; no request or timer is started while
     * offline.
     */
    public void checkConnectionAndStart()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected)
        {
            // Request the remote settings
            c_2.c_3 call = new c_2.c_3<>("https://config.example/mobile-api/settings.php?v_code=2");
            c_2 request = new c_2<>(call);
            request.e(new SplashConfigCallback(this));

            delayedStartTask = new SplashAdLauncher(this);
            // After 4000 ms the launcher runs whether or not the settings response has arrived.
            handler.postDelayed(delayedStartTask, 4000);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("No Internet");
            builder.setMessage("Please check your internet connection and retry!");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    checkConnectionAndStart();
                }
            });

            builder.show();
        }
    }

    @Override
    public void onDestroy()
    {
        // Removing the pending task stops it from running after the activity is gone.
        if (delayedStartTask != null)
            handler.removeCallbacks(delayedStartTask);

        super.onDestroy();
    }

    /**
     * Finishing prevents Back from returning to the splash screen.
     */
    public void openLogin()
    {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Results go into static fields so later screens can show whichever ads finished loading.
     */
    public void loadAds()
    {
        // Loading the primary Facebook InterstitialAd
        interstitialPrimary = new InterstitialAd(this, AppConfig.facebookRewardedAdId);
        interstitialPrimary.loadAd();

        // Initialize the FacebookSecondary Ad with Placement ID
        interstitialSecondary = new InterstitialAd(this, AppConfig.facebookAppOpenAdId);
        interstitialSecondary.loadAd();

        c.f.b.c.a.a0.a_2.a(this, AppConfig.interstitialAdUnitAlt,
                new f_2(new f_2.a_2()), new c.f.b.c.a.a0.b_2() {
                    @Override
                    public void b(Object interstitialAd) {

                        // The shared field is set only when loading succeeds.
                        adMobInterstitial = (c.f.b.c.a.a0.a_2) interstitialAd;
                    }

                    @Override
                    public void a(m loadAdError) {

                        // A failed load clears the field, so callers can skip the ad by checking
                        // for null.
                        adMobInterstitial = null;
                    }
                });

        // Loading MoPub InterstitialAd
        mopubInterstitial = new MoPubInterstitial(this, AppConfig.apiKeySecondary);
        mopubInterstitial.load();

        c.f.b.c.a.e0.b_2.a(this, AppConfig.rewardedAdUnit, new f_2(new f_2.a_2()), new c.f.b.c.a.e0.c_2() {
            @Override
            public void a(m adError) {
                // Handle the error.
                Log.d("RewardedAd", adError.b);
                // Null here tells later screens that no rewarded ad is available.
                rewardedAd = null;
                Log.d("RewardedAd", "onAdFailedToLoad");
            }

            @Override
            public void b(Object ad)
            {
                rewardedAd = (c.f.b.c.a.e0.b_2) ad;
                Log.d("RewardedAd", "onAdLoaded");
            }
        });
    }
}
