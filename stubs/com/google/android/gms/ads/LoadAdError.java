// Stand-in for Google Mobile Ads (not served): LoadAdError, the error of a failed load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
