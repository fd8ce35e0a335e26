// Stand-in for OneSignal (not served): takes the log levels, the context and the app id; the
// stand-in sends no notifications.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    /** Logcat level: OneSignal.LOG_LEVEL ordinal + 1 (7 = VERBOSE). */
    public static int logCatLevel;
    /** Visual alert level: OneSignal.LOG_LEVEL ordinal + 1 (1 = NONE). */
    public static int visualLogLevel;

    /**
     * Does nothing here; OneSignal itself initializes its SDK.
     */
    public static void initWithContext(Context context) {
    }

    public static void setAppId(String id) {
    }
}
