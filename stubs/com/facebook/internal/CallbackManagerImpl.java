// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): CallbackManagerImpl.
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

/** Keeps the callbacks by request code; the activity hands its results to them. */
public class CallbackManagerImpl implements CallbackManager {

    /** Callbacks shared by every manager. */
    public static final Map<Integer, Callback> staticCallbacks = new HashMap<>();
    /** This manager's callbacks. */
    public final Map<Integer, Callback> callbacks = new HashMap<>();

    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    /** Request codes of the SDK's screens, counted from the SDK's base request code. */
    public enum RequestCodeOffset {
        Login(0);

        private final int offset;

        RequestCodeOffset(int offset) {
            this.offset = offset;
        }

        public int toRequestCode() {
            return 0xface + offset;
        }
    }
}
