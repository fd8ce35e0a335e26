// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the creator of an ad manager for one ad unit; d(Context, boolean) makes it.
package app.observer.dispose;

import android.content.Context;

import com.google.android.gms.internal.ads.zzazx;

public class hm {
    public final nm clientApi;

    public hm(nm clientApi, Context context, zzazx adSize, String adUnitId, f00 adapterCreator) {
        this.clientApi = clientApi;
    }

    public Object d(Context context, boolean remote) {
        return clientApi.b();
    }
}
