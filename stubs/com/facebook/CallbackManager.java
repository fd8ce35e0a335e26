// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): CallbackManager.
package com.facebook;

/** Hands activity results to the callbacks registered with it (see com.facebook.internal.CallbackManagerImpl). */
public interface CallbackManager {
}
