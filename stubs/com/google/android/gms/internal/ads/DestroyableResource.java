// Stand-in for a Google Mobile Ads internal (not served): the resource that DisposeOnNextObserver
// destroys.
package com.google.android.gms.internal.ads;

public interface DestroyableResource {
    void destroy();
}
