// Stand-in for a Google Mobile Ads internal (not served): the creator of an ad manager for one ad
// unit; create(Context, boolean) makes it.
package com.google.android.gms.internal.ads;

import android.content.Context;

public class AdManagerCreator {
    public final ClientApi clientApi;

    public AdManagerCreator(ClientApi clientApi, Context context, AdSizeParcel adSize, String adUnitId, AdapterCreator adapterCreator) {
        this.clientApi = clientApi;
    }

    public Object create(Context context, boolean remote) {
        return clientApi.createAdManager();
    }
}
