// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): turns an internal ad request into the request parcel an ad manager loads.
package app.observer.dispose;

import android.content.Context;

public class ul {
    public static final ul a = new ul();

    public Parcel a(Context context, zo adRequest) {
        return new Parcel();
    }

    public static class Parcel {
    }
}
