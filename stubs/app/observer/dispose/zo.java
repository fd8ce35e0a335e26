// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): an internal ad request, built from yo.
package app.observer.dispose;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class zo {
    public final Set<String> testDevices;

    public zo(yo builder) {
        this.testDevices = Collections.unmodifiableSet(new HashSet<>(builder.d));
    }
}
