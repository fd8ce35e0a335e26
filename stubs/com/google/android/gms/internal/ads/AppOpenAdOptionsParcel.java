// Stand-in for a Google Mobile Ads internal (not served): the app-open ad options parcel, made with
// the orientation (1 = portrait, 2 = landscape).
package com.google.android.gms.internal.ads;

public final class AppOpenAdOptionsParcel {
    public AppOpenAdOptionsParcel(int orientation) {
    }
}
