/*
 * Decides how the splash screen moves on to login. When splash ads are off in AppConfig, or no
 * interstitial has been loaded into the activity, it opens login at once. Otherwise it shows the
 * interstitial and opens login once the ad is dismissed.
 */
package app.callbacks;

import android.util.Log;

import app.ads.banner.AppConfig;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.live.group.party.activities.SplashActivity;

public class SplashAdLauncher implements Runnable {
    public final SplashActivity activity;

    public SplashAdLauncher(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // The decision is posted to the UI thread, so this Runnable may itself run on any thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (AppConfig.splashAdEnabled) {
                    Log.e("Splash", "IS_SHOW_SPLASH_AD");
                    if (activity.adMobInterstitialAd == null) {
                        activity.openLogin();
                        Log.e("Splash", "null");
                    } else {
                        Log.e("Splash", "shown");
                        // The dismiss callback is attached before show. In this branch, closing
                        // the ad is what leads to openLogin.
                        activity.adMobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                Log.e("TAG", "The ad was dismissed.");
                                activity.openLogin();
                            }
                        });
                        activity.adMobInterstitialAd.show(activity);
                    }
                } else {
                    activity.openLogin();
                }
            }
        });
    }
}
