package app.observer.dispose;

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
