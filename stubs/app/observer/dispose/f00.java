// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the mediation AdapterCreator. The app has no mediation adapters, so it
// creates none.
package app.observer.dispose;

public class f00 {
}
