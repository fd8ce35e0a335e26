// Stand-in for Facebook Audience Network (not served): NativeBannerAdView. render draws a loaded native
// banner as a plain row of the type's height: the advertiser name and a call-to-action button in
// the attributes' colours.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws its own plain row instead of the SDK's ad layout: the type's height becomes a minimum
 * height in dp, and the button always reads "Open" with no click handling.
 */
public class NativeBannerAdView extends LinearLayout {

    public enum Type {
        HEIGHT_50(50), HEIGHT_100(100), HEIGHT_120(120);

        private final int height;

        Type(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }

    NativeBannerAdView(Context context, NativeBannerAd ad, Type type, NativeAdViewAttributes attributes) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(attributes.getBackgroundColor());
        setMinimumHeight(Math.round(type.getHeight() * density));

        TextView title = new TextView(context);
        title.setText(ad.getAdvertiserName());
        title.setTextColor(attributes.getTitleTextColor());
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        TextView button = new TextView(context);
        button.setText("Open");
        button.setTextColor(attributes.getButtonTextColor());
        button.setBackgroundColor(attributes.getButtonColor());
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type,
                              NativeAdViewAttributes attributes) {
        return new NativeBannerAdView(context, nativeBannerAd, type, attributes);
    }
}
