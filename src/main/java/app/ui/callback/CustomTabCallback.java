/*
 * Single-method contract for opening a Uri from a given activity.
 */
package app.ui.callback;

import android.app.Activity;
import android.net.Uri;

public interface CustomTabCallback {
    void openUri(Activity activity, Uri uri);
}
