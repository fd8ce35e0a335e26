// Stand-in for Google Mobile Ads (not served): AdListener, the banner (AdView) events.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
