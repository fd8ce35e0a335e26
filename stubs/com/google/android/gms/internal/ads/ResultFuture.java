// Stand-in for a Google Mobile Ads internal (not served): the future that AsyncTransform returns.
package com.google.android.gms.internal.ads;

public interface ResultFuture {
}
