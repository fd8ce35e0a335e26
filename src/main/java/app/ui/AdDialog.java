package app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.ads.banner.AppConfig;
import app.ui.callback.DefaultTabCallback;

import b.d.a.a_2;
import b.d.a.e_2;

import com.live.group.party.R;

public class AdDialog {

    public Dialog dialog;
    public RelativeLayout adLayout;

    public CloseListener closeListener;
    public ImageView closeButton;

    public AdDialog(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.qureka_int);
        dialog.setCancelable(false);

        ImageView iv = dialog.findViewById(R.id.ivAd);

        closeButton = dialog.findViewById(R.id.ivClose);

        adLayout = dialog.findViewById(R.id.rlAd);
        adLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = AppConfig.siteUrl;

                // Custom tab intent, built by hand
                Intent intent = new Intent("android.intent.action.VIEW");
                new a_2();
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                intent.putExtras(new Bundle());
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                e_2 customTabsIntent = new e_2(intent, null);

                Uri uri = Uri.parse(url);

                c.f.b.d.a_2.y0(activity, customTabsIntent, uri, new DefaultTabCallback());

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
