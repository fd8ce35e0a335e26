// Stand-in for a Google Mobile Ads internal (not served): the mediation AdapterCreator. The app has
// no mediation adapters, so it creates none.
package com.google.android.gms.internal.ads;

public class AdapterCreator {
}
