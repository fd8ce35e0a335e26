// Stand-in for Google Mobile Ads (not served): RewardItem, the reward a rewarded ad grants (the app
// reads none of its members).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
