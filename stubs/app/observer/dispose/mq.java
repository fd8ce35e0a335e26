// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the SDK flags; a(Context) loads them, c3 tells whether the start-up
// functionality is available in this session.
package app.observer.dispose;

import android.content.Context;

public class mq {
    public static final eq<Boolean> c3 = new eq<>("gads:init:available", Boolean.TRUE);

    // The stand-in's flags are all at their defaults: nothing to load.
    public static void a(Context context) {
    }
}
