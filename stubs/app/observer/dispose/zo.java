// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): an internal ad request, built from yo.
package app.observer.dispose;

public class zo {
    public zo(yo builder) {
    }
}
