// Stand-in for a Google Mobile Ads internal (not served): the flag value provider;
// INSTANCE.values.get(flag) is the flag's value.
package com.google.android.gms.internal.ads;

public class FlagValueProvider {
    public static final FlagValueProvider INSTANCE = new FlagValueProvider();

    public final Values values = new Values();

    public static class Values {
        // No flag is overridden in the stand-in: each has its default value.
        public <T> T get(Flag<T> flag) {
            return flag.defaultValue;
        }
    }
}
