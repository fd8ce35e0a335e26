// Stand-in for a Google Mobile Ads internal (not served): the upstream value that ConstantMapper
// receives.
package com.google.android.gms.internal.ads;

public class UpstreamResult {
}
