// Stand-in for Google Mobile Ads (not served): FullScreenContentCallback, the events of a shown
// interstitial, rewarded or app-open ad.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
