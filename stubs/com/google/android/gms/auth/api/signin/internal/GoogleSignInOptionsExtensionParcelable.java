// Stand-in for Google Sign-In (play-services-auth, a sign-in service): an options extension.
package com.google.android.gms.auth.api.signin.internal;

public class GoogleSignInOptionsExtensionParcelable {

    private final int type;

    public GoogleSignInOptionsExtensionParcelable(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
