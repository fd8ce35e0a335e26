// Stand-in for a Google Mobile Ads internal (not served): the SDK flags; load(Context) loads them,
// INIT_AVAILABLE tells whether the start-up functionality is available in this session.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class Flags {
    public static final Flag<Boolean> INIT_AVAILABLE = new Flag<>("gads:init:available", Boolean.TRUE);

    // The stand-in's flags are all at their defaults: nothing to load.
    public static void load(Context context) {
    }
}
