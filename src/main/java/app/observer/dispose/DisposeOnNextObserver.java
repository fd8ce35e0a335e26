/*
 * Callback that destroys each value it receives through accept, so the resource is released as
 * soon as it is delivered.
 */
package app.observer.dispose;

import com.google.android.gms.internal.ads.DestroyableResource;
import com.google.android.gms.internal.ads.ResultCallback;

public final class DisposeOnNextObserver implements ResultCallback {

    /**
     * The value must be a DestroyableResource; any other type throws ClassCastException.
     */
    @Override
    public final void accept(Object value) {
        ((DestroyableResource) value).destroy();
    }

    @Override
    public final void onError(Throwable e) {
        // Failures are ignored.
    }

}
