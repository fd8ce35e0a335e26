// Stand-in for Google Sign-In (play-services-auth, a sign-in service): GoogleSignInResult.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * This stub has no isSuccess(), unlike the real result, which has one.
 */
public class GoogleSignInResult {

    public final Status status;
    public final GoogleSignInAccount signInAccount;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        signInAccount = account;
        this.status = status;
    }
}
