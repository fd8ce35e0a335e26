// Stand-in for a Google Mobile Ads internal (not served; filed under app.observer.dispose): the
// futures helper; COMPLETED is an already completed future.
package app.observer.dispose;

public final class ResultFutures {
    public static final ResultFuture COMPLETED = new ResultFuture() {
    };

    private ResultFutures() {
    }
}
