// Stand-in for a Google Mobile Ads internal (not served; filed under app.observer.dispose): the
// future callback that DisposeOnNextObserver implements.
package app.observer.dispose;

public interface ResultCallback {
    void accept(Object value);

    void onError(Throwable e);
}
