// Stand-in for Google Sign-In (play-services-auth, a sign-in service): the sign-in intent helper.
// The sign-in screen is an activity started for result with ACTION_SIGN_IN; the run answers it with a
// GoogleSignInAccount in the "googleSignInAccount" extra.
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.logging.Logger;

import java.util.ArrayList;

public final class SignInIntentHelper {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    public static final Logger logger = new Logger("GoogleSignInCommon");

    private SignInIntentHelper() {
    }

    /** The sign-in intent, asking for the options' scopes. */
    public static Intent getSignInIntent(Context context, GoogleSignInOptions options) {
        logger.d("getSignInIntent()");
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.setPackage(context.getPackageName());
        intent.putStringArrayListExtra("scopes", scopes);
        return intent;
    }
}
