// Stand-in for Facebook Audience Network (not served): AudienceNetworkAds. Every Audience Network load of
// the stand-in answers on the main looper with a plain placeholder ad, unless a test sets failToLoad.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {

    /** Set by a test: while true, every Audience Network ad load fails with "No Fill". */
    public static boolean failToLoad = false;

    private AudienceNetworkAds() {
    }

    // The stand-in needs no start-up.
    public static void initialize(Context context) {
    }
}
