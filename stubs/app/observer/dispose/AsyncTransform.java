// Stand-in for a Google Mobile Ads internal (not served; filed under app.observer.dispose): the
// async transform that ConstantMapper implements.
package app.observer.dispose;

public interface AsyncTransform {
    ResultFuture apply(Object input);
}
