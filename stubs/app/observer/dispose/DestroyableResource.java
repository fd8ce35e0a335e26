// Stand-in for a Google Mobile Ads internal (not served; filed under app.observer.dispose): the
// resource that DisposeOnNextObserver destroys.
package app.observer.dispose;

public interface DestroyableResource {
    void destroy();
}
