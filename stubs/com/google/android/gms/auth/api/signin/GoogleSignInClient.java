// Stand-in for Google Sign-In (play-services-auth, a sign-in service): GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public class GoogleSignInClient {

    public final Context context;
    public final GoogleSignInOptions options;

    public GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        context = activity;
        this.options = options;
    }

    /** Implementation mode; 4: the sign-in service is on the device (the stand-in always is). */
    public int getImplementationMode() {
        return 4;
    }
}
