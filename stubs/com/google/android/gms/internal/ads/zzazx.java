// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept): the ad size
// parcel. J() is the size of an app-open ad, which fills the screen.
package com.google.android.gms.internal.ads;

public final class zzazx {
    public static zzazx J() {
        return new zzazx();
    }
}
