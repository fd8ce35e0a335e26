// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the builder of an internal ad request; d holds the test device ids.
package app.observer.dispose;

import java.util.HashSet;
import java.util.Set;

public class yo {
    public final Set<String> d = new HashSet<>();
}
