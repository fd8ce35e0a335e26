// Stand-in for a Google Mobile Ads internal (not served; filed under app.observer.dispose): the
// future that AsyncTransform returns.
package app.observer.dispose;

public interface ResultFuture {
}
