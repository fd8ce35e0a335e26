// Stand-in for a Google Mobile Ads internal (not served; filed under app.observer.dispose): the
// upstream value that ConstantMapper receives.
package app.observer.dispose;

public class UpstreamResult {
}
