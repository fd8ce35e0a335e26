package app.ui;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.browser.customtabs.CustomTabsIntent;

import app.ads.banner.AppConfig;
import app.ui.callback.WebViewFallback;

import browser.helper.CustomTabActivityHelper;

import com.live.group.party.R;

/**
 * The app's own banner, the last step of every banner chain once all ad networks have failed: it
 * replaces the container's contents and, when tapped, opens AppConfig.siteUrl like AdDialog does.
 */
public class BannerFallbackView extends FrameLayout {

    public BannerFallbackView(Activity activity, RelativeLayout container) {
        super(activity);
        inflate(activity, R.layout.banner_fallback, this);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                // When no browser supports custom tabs, WebViewFallback opens the site instead.
                CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(AppConfig.siteUrl), new WebViewFallback());
            }
        });
        // Whatever earlier banners left in the container is removed. Constructing this view is
        // enough to show it; the caller does not add it.
        container.removeAllViews();
        // Full width, and as tall as the inflated layout.
        container.addView(this, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
