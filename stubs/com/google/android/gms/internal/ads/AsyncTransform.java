// Stand-in for a Google Mobile Ads internal (not served): the async transform that ConstantMapper
// implements.
package com.google.android.gms.internal.ads;

public interface AsyncTransform {
    ResultFuture apply(Object input);
}
