// Stand-in for a Google Mobile Ads internal (not served): the futures helper; COMPLETED is an
// already completed future.
package com.google.android.gms.internal.ads;

public final class ResultFutures {
    public static final ResultFuture COMPLETED = new ResultFuture() {
    };

    private ResultFutures() {
    }
}
