// Stand-in for MoPub (not served): MoPub. initializeSdk reports the end of the start-up on the
// main looper. Every MoPub load of the stand-in answers on the main looper with a plain placeholder
// ad, unless a test sets failToLoad.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class MoPub {

    /** Set by a test: while true, every MoPub ad load fails with NO_FILL. */
    public static boolean failToLoad = false;

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     SdkInitializationListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }
}
