// Stand-in for a Google Mobile Ads internal (not served): the ads SDK log, under the tag "Ads".
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class AdsLog {
    private static final String TAG = "Ads";

    private AdsLog() {
    }

    /** Logs an info message of the ads SDK. */
    public static void info(String message) {
        Log.i(TAG, message);
    }

    /** Logs an error of the ads SDK. */
    public static void error(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning of the ads SDK. */
    public static void warning(String message, Throwable error) {
        Log.w(TAG, message, error);
    }
}
