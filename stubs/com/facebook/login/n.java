// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): LoginResult.
package com.facebook.login;

import com.facebook.AccessToken;

public class n {

    private final AccessToken accessToken;

    public n(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }
}
