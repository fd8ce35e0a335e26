/*
 * Shows a full-screen promo dialog that cannot be cancelled. Tapping the ad area opens
 * AppConfig.siteUrl in a Custom Tab, with a WebViewFallback passed to the helper, and the close
 * button dismisses the dialog and notifies closeListener.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.banner.AppConfig;
import app.ui.callback.WebViewFallback;

import androidx.browser.customtabs.CustomTabsIntent;

import browser.helper.CustomTabActivityHelper;

import com.live.group.party.R;

public class AdDialog {

    public Dialog dialog;
    public RelativeLayout adLayout;

    /**
     * Must be assigned before the close button is tapped, because onClose is called after dismiss
     * with no null check.
     */
    public CloseListener closeListener;
    public ImageView closeButton;

    public AdDialog(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.qureka_int);
        // The back button cannot close it, so the close button is its only way out here.
        dialog.setCancelable(false);

        closeButton = dialog.findViewById(R.id.ivClose);

        adLayout = dialog.findViewById(R.id.rlAd);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = AppConfig.siteUrl;

                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();

                Uri uri = Uri.parse(url);

                CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, uri, new WebViewFallback());

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                closeListener.onClose();

            }
        });

    }

    public interface CloseListener {
        void onClose();
    }
}
