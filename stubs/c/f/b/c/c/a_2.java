// Stand-in for Google Play services internals (not served; the decompiled name is kept): the merged
// static utility class the app calls for the ads SDK log, checkNotNull and the ApiException of a
// Status.
package c.f.b.c.c;

import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public final class a_2 {
    private static final String TAG = "Ads";

    private a_2() {
    }

    /** Logs an info message of the ads SDK. */
    public static void D2(String message) {
        Log.i(TAG, message);
    }

    /** Logs an error of the ads SDK. */
    public static void L2(String message, Throwable error) {
        Log.e(TAG, message, error);
    }

    /** Logs a warning of the ads SDK. */
    public static void N2(String message, Throwable error) {
        Log.w(TAG, message, error);
    }

    /** checkNotNull: the reference, or a NullPointerException with the message. */
    public static <T> T j(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** The exception a failed call with this status throws. */
    public static ApiException z(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }
}
