// Stand-in for Google Mobile Ads (not served): AdRequest. Every Google ad load of the stand-in
// answers on the main looper with a plain placeholder ad, unless a test sets failToLoad.
package com.google.android.gms.ads;

public class AdRequest {

    /** Set by a test: while true, every Google ad load fails with "no fill". */
    public static boolean failToLoad = false;

    AdRequest() {
    }

    /** The error a failed load answers with. */
    public static LoadAdError noFill() {
        return new LoadAdError("No fill.");
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
