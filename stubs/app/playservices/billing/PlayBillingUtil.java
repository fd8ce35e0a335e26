// Stand-in for Play Billing (not served): the billing helper (also called as c.f.b.c.h.j.a_2 in the
// first commit): logging and reading the store's answer bundles.
package app.playservices.billing;

import android.os.Bundle;
import android.util.Log;

public final class PlayBillingUtil {

    public static int coreCount = Runtime.getRuntime().availableProcessors();

    private PlayBillingUtil() {
    }

    /**
     * Play Billing logs here only when Log.isLoggable allows verbose; this stub always logs.
     */
    public static void logVerbose(String tag, String message) {
        Log.v(tag, message);
    }

    public static void logMessage(String tag, String message) {
        Log.w(tag, message);
    }

    // A missing bundle is an error; a bundle without RESPONSE_CODE means OK.
    public static int getResponseCode(Bundle bundle, String tag) {
        if (bundle == null) {
            logMessage(tag, "No answer from the billing service.");
            return 6;
        }
        Object code = bundle.get("RESPONSE_CODE");
        if (code == null) {
            return 0;
        }
        if (code instanceof Number) {
            return ((Number) code).intValue();
        }
        logMessage(tag, "Unexpected response code type: " + code.getClass().getName());
        return 6;
    }

    public static String getDebugMessage(Bundle bundle, String tag) {
        if (bundle == null) {
            return "";
        }
        String message = bundle.getString("DEBUG_MESSAGE");
        return message == null ? "" : message;
    }
}
