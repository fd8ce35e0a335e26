// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the mediation adapter registry, started once per process.
package app.observer.dispose;

import android.content.Context;

public class a00 {
    public static a00 a;

    // The app has no mediation adapters to register.
    public void a(Context context, String appId) {
    }
}
