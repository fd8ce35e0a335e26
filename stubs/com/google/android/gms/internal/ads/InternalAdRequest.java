// Stand-in for a Google Mobile Ads internal (not served): an internal ad request, built from
// InternalAdRequestBuilder.
package com.google.android.gms.internal.ads;

public class InternalAdRequest {
    public InternalAdRequest(InternalAdRequestBuilder builder) {
    }
}
