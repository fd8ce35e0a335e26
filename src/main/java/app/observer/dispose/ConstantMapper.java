package app.observer.dispose;

import com.google.android.gms.internal.ads.AsyncTransform;
import com.google.android.gms.internal.ads.ResultFuture;
import com.google.android.gms.internal.ads.ResultFutures;
import com.google.android.gms.internal.ads.UpstreamResult;

public final class ConstantMapper implements AsyncTransform {
    /**
     * One shared stateless instance serves all callers.
     */
    public static final AsyncTransform INSTANCE = new ConstantMapper();
    @Override
    public final ResultFuture apply(Object upstream) {
        // The input is only type-checked; the result is always the same completed future.
        UpstreamResult result = (UpstreamResult) upstream;
        // Every call returns this same completed future, whatever the input.
        return ResultFutures.COMPLETED;
    }
}
