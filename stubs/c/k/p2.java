// Stand-in for OneSignal (not served; the decompiled name c.k.p2 is kept, as App.java calls it):
// takes the log levels, the context and the app id; the stand-in sends no notifications.
package c.k;

import android.content.Context;

public class p2 {
    /** Logcat level: OneSignal.LOG_LEVEL ordinal + 1 (7 = VERBOSE). */
    public static int g;
    /** Visual alert level: OneSignal.LOG_LEVEL ordinal + 1 (1 = NONE). */
    public static int f_4;

    /** initWithContext */
    public static void y(Context context) {
    }

    /** setAppId */
    public static void L(String id) {
    }
}
