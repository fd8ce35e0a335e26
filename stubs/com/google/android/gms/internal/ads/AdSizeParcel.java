// Stand-in for a Google Mobile Ads internal (not served): the ad size parcel. forAppOpenAd() is the
// size of an app-open ad, which fills the screen.
package com.google.android.gms.internal.ads;

public final class AdSizeParcel {
    public static AdSizeParcel forAppOpenAd() {
        return new AdSizeParcel();
    }
}
