// Stand-in for a Google Mobile Ads internal (not served): the holder of the client API
// (ClientApiHolder.INSTANCE.clientApi).
package com.google.android.gms.internal.ads;

public class ClientApiHolder {
    public static final ClientApiHolder INSTANCE = new ClientApiHolder();

    public final ClientApi clientApi = new ClientApi();
}
