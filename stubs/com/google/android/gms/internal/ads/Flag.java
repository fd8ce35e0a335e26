// Stand-in for a Google Mobile Ads internal (not served): a flag with its key and default value.
package com.google.android.gms.internal.ads;

public class Flag<T> {
    public final String key;
    public final T defaultValue;

    public Flag(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
