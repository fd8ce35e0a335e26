// Stand-in for Facebook Audience Network (not served): NativeAdViewAttributes, the colours of a rendered
// native ad.
package com.facebook.ads;

import android.graphics.Color;

/**
 * Holds the four colours NativeBannerAdView reads for its row, with fixed defaults when a setter
 * is not called.
 */
public class NativeAdViewAttributes {
    private int backgroundColor = Color.WHITE;
    private int titleTextColor = Color.BLACK;
    private int buttonColor = Color.parseColor("#4267B2");
    private int buttonTextColor = Color.WHITE;

    public NativeAdViewAttributes setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public NativeAdViewAttributes setTitleTextColor(int color) {
        titleTextColor = color;
        return this;
    }

    // The rendered row has no description.
    public NativeAdViewAttributes setDescriptionTextColor(int color) {
        return this;
    }

    public NativeAdViewAttributes setButtonColor(int color) {
        buttonColor = color;
        return this;
    }

    public NativeAdViewAttributes setButtonTextColor(int color) {
        buttonTextColor = color;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTitleTextColor() {
        return titleTextColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getButtonTextColor() {
        return buttonTextColor;
    }
}
