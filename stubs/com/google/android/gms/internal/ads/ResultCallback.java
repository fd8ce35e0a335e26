// Stand-in for a Google Mobile Ads internal (not served): the future callback that
// DisposeOnNextObserver implements.
package com.google.android.gms.internal.ads;

public interface ResultCallback {
    void accept(Object value);

    void onError(Throwable e);
}
