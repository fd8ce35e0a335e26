// Stand-in for a Google Mobile Ads internal (not served): the builder of an internal ad request;
// testDevices holds the test device ids.
package com.google.android.gms.internal.ads;

import java.util.HashSet;
import java.util.Set;

public class InternalAdRequestBuilder {
    public final Set<String> testDevices = new HashSet<>();
}
