// Stand-in for a Google Mobile Ads internal (not served): the mediation adapter registry, started
// once per process.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class MediationAdapterRegistry {
    public static MediationAdapterRegistry instance;

    // The app has no mediation adapters to register.
    public void start(Context context, String appId) {
    }
}
