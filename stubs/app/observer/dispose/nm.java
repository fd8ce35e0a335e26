// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the client API, which makes ad managers.
package app.observer.dispose;

import android.content.Context;

import com.google.android.gms.internal.ads.zzazx;

public class nm {
    public kn b(Context context, zzazx adSize, String adUnitId, f00 adapterCreator) {
        return new kn(context, adSize, adUnitId);
    }
}
