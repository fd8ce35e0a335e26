// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the flag value provider; a.d.a(flag) is the flag's value.
package app.observer.dispose;

import java.util.HashMap;
import java.util.Map;

public class rm {
    public static final rm a = new rm();

    public final Values d = new Values();

    public static class Values {
        public boolean loaded;
        public final Map<String, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> T a(eq<T> flag) {
            Object value = values.get(flag.key);
            return value != null ? (T) value : flag.defaultValue;
        }
    }
}
