// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): InitializationStatus of the SDK start-up.
package app.observer.dispose;

public class cp {
    public cp(dp settingManager) {
    }
}
