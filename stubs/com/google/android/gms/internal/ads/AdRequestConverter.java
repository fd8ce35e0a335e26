// Stand-in for a Google Mobile Ads internal (not served): turns an internal ad request into the
// request parcel an ad manager loads.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class AdRequestConverter {
    public static final AdRequestConverter INSTANCE = new AdRequestConverter();

    public Parcel toParcel(Context context, InternalAdRequest adRequest) {
        return new Parcel();
    }

    public static class Parcel {
    }
}
