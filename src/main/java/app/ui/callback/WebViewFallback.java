package app.ui.callback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Used when no browser supports custom tabs: opens the page with ACTION_VIEW.
 */
public class WebViewFallback implements CustomTabCallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        // startActivity throws ActivityNotFoundException when no app can handle the URI.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
