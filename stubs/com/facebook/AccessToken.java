// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): AccessToken.
package com.facebook;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/** A token the login screen hands back; valid for 60 days like a long-lived Facebook token. */
public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final Date expires;

    /**
     * Unlike the SDK, expiry is fixed here, not passed in.
     */
    public AccessToken(String token) {
        this.token = token;
        this.expires = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60));
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }

    public String getToken() {
        return token;
    }
}
