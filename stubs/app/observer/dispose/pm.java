// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the holder of the client API (pm.a.c).
package app.observer.dispose;

public class pm {
    public static final pm a = new pm();

    public final nm c = new nm();
}
