// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the flag value provider; a.d.a(flag) is the flag's value.
package app.observer.dispose;

public class rm {
    public static final rm a = new rm();

    public final Values d = new Values();

    public static class Values {
        // No flag is overridden in the stand-in: each has its default value.
        public <T> T a(eq<T> flag) {
            return flag.defaultValue;
        }
    }
}
