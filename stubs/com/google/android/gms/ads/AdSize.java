// Stand-in for Google Mobile Ads (not served): AdSize, a banner size in dp, including the anchored
// adaptive size for the current orientation.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A banner as wide as the given width (dp). The height grows with the width (320x50, 468x60,
     * 728x90 shapes) and stays between 50 dp and the smaller of 90 dp and 15% of the screen height.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenHeightDp = Math.round(metrics.heightPixels / metrics.density);
        int maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f));
        int height;
        if (width > 655) {
            height = Math.round(width / 728f * 90);
        } else if (width > 632) {
            height = 81;
        } else if (width > 526) {
            height = Math.round(width / 468f * 60);
        } else if (width > 432) {
            height = 68;
        } else {
            height = Math.round(width / 320f * 50);
        }
        return new AdSize(width, Math.max(Math.min(height, maxHeight), 50));
    }
}
