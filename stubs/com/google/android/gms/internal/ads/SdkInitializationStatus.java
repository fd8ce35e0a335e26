// Stand-in for a Google Mobile Ads internal (not served): the InitializationStatus of the SDK
// start-up.
package com.google.android.gms.internal.ads;

public class SdkInitializationStatus {
    public SdkInitializationStatus(MobileAdsSettingManager settingManager) {
    }
}
