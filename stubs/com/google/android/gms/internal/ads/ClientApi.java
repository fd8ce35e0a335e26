// Stand-in for a Google Mobile Ads internal (not served): the client API, which makes ad managers.
package com.google.android.gms.internal.ads;

public class ClientApi {
    public AdManager createAdManager() {
        return new AdManager();
    }
}
