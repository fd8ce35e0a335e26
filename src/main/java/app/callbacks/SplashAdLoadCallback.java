package app.callbacks;

import android.util.Log;

import c.f.b.c.a.a0.a_2;
import c.f.b.c.a.a0.b_2;
import c.f.b.c.a.m;
import com.live.group.party.activities.SplashActivity;

/**
 * Stores the loaded interstitial on the activity for SplashAdLauncher to read later.
 */
public class SplashAdLoadCallback extends b_2 {
    public final SplashActivity activity;

    public SplashAdLoadCallback(SplashActivity activity){
        this.activity = activity;
    }

    @Override
    public void b(Object obj) {
        a_2 interstitialAd = (a_2) obj;
        Log.e("splash", "onAdLoaded");
        activity.adMobInterstitialAd = interstitialAd;
    }

    @Override
    public void a(m p1) {
        Log.e("splash", "onAdFailedToLoad.");
        // Clearing the field makes the launcher open login directly instead of trying to show an
        // ad.
        activity.adMobInterstitialAd = null;
    }
}
