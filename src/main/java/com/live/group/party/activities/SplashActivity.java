/*
 * Shows a fullscreen splash that starts loading an interstitial, asks once for privacy acceptance,
 * then checks connectivity before going on. With a connection it fetches remote settings and posts
 * a launcher task four seconds later; without one a retry dialog calls the check again. loadAds
 * fills static fields with interstitial and rewarded ads, and these outlive this activity.
 * openLogin moves to the login screen and closes this one.
 */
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

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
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

public class SplashActivity extends AppCompatActivity
{
    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Handler handler;
    public Runnable delayedStartTask;

    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitialAd;
    /**
     * These static slots are written by loadAds and its callbacks; on a failed load the AdMob
     * callbacks reset their slot to null, so null means no loaded ad.
     */
    public static com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial = null;
    public static MoPubInterstitial mopubInterstitial = null;
    public static InterstitialAd interstitialPrimary = null;
    public static InterstitialAd interstitialSecondary = null;
    public static com.google.android.gms.ads.rewarded.RewardedAd rewardedAd;

    public SplashActivity() {
        // A Handler made with no arguments binds to the looper of the constructing thread, which
        // runs the delayed launcher.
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

        // A stored ad unit overrides the default only when the key exists, and it must be read
        // before the load below uses AppConfig.interstitialAdUnit.
        if (prefs.contains("google_int"))
            AppConfig.interstitialAdUnit = prefs.getString("google_int", "");

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, AppConfig.interstitialAdUnit,
                new AdRequest.Builder().build(), new SplashAdLoadCallback(this));

        // Only the key's presence is checked; its value is never read.
        if (prefs.contains("privacy"))
        {
            checkConnectionAndStart();
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Privacy Policy");
            // Not cancelable, so Accept in PrivacyDialogClickListener is the only way past the
            // dialog.
            builder.setCancelable(false);
            WebView webView = new WebView(this);
            webView.loadUrl("file:///android_asset/policy.html");
            webView.setWebViewClient(new SplashWebViewClient(this));
            builder.setView(webView);
            builder.setPositiveButton("Accept", new PrivacyDialogClickListener(this));
            builder.show();
        }
    }

    public void checkConnectionAndStart()
    {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null with no active network, which counts as disconnected.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if (isConnected)
        {
            // Request the remote settings
            ANRequest.GetRequestBuilder call = new ANRequest.GetRequestBuilder<>("https://config.example/mobile-api/settings.php?v_code=2");
            // The settings response is handled asynchronously by SplashConfigCallback.
            ANRequest request = new ANRequest<>(call);
            request.getAsString(new SplashConfigCallback(this));

            // The launcher is posted together with the request, not after its response, and is
            // kept so onDestroy can cancel it.
            delayedStartTask = new SplashAdLauncher(this);
            handler.postDelayed(delayedStartTask, 4000);
        }
        else
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("No Internet");
            builder.setMessage("Please check your internet connection and retry!");
            // Each Retry tap runs the whole check again, showing a fresh dialog if still offline.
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
        // Removing the pending launcher stops it from running after the activity is destroyed.
        if (delayedStartTask != null)
            handler.removeCallbacks(delayedStartTask);

        super.onDestroy();
    }

    public void openLogin()
    {
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes the splash from the back stack so Back does not return to it.
        finish();
    }

    public void loadAds()
    {
        // Loading the primary Facebook InterstitialAd
        interstitialPrimary = new InterstitialAd(this, AppConfig.facebookInterstitialPrimaryAdId);
        // Both Facebook interstitials start loading at once under separate placement IDs.
        interstitialPrimary.loadAd();

        // Initialize the FacebookSecondary Ad with Placement ID
        interstitialSecondary = new InterstitialAd(this, AppConfig.facebookInterstitialSecondaryAdId);
        interstitialSecondary.loadAd();

        // This load uses the alternate unit, not the one loaded in onCreate, and stores its result
        // in the static field.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, AppConfig.interstitialAdUnitAlt,
                new AdRequest.Builder().build(), new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {

                        adMobInterstitial = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                        adMobInterstitial = null;
                    }
                });

        // Loading MoPub InterstitialAd
        mopubInterstitial = new MoPubInterstitial(this, AppConfig.mopubInterstitialAdUnit);
        // MoPub loading starts here; the object is kept even before it has loaded.
        mopubInterstitial.load();

        com.google.android.gms.ads.rewarded.RewardedAd.load(this, AppConfig.rewardedAdUnit, new AdRequest.Builder().build(), new com.google.android.gms.ads.rewarded.RewardedAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Handle the error.
                Log.d("RewardedAd", adError.getMessage());
                // Clearing the field makes a failed load look the same as one that never ran.
                rewardedAd = null;
                Log.d("RewardedAd", "onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.rewarded.RewardedAd ad)
            {
                rewardedAd = ad;
                Log.d("RewardedAd", "onAdLoaded");
            }
        });
    }
}
