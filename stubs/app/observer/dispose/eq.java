// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): a flag with its key and default value.
package app.observer.dispose;

public class eq<T> {
    public final String key;
    public final T defaultValue;

    public eq(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
