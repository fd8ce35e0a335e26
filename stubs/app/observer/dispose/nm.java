// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the client API, which makes ad managers.
package app.observer.dispose;

public class nm {
    public kn b() {
        return new kn();
    }
}
