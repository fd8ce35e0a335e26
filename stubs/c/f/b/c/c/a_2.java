// Stand-in for Google Play services internals (not served; the decompiled name is kept): the merged
// static utility class the app calls for the ApiException of a Status.
package c.f.b.c.c;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

public final class a_2 {
    private a_2() {
    }

    /** The exception a failed call with this status throws. */
    public static ApiException z(Status status) {
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }
}
