package browser.helper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsService;

import java.util.List;

import app.ui.callback.CustomTabCallback;

/**
 * Opens a page in a custom tab when an installed browser supports them, else hands the page to
 * the fallback.
 */
public class CustomTabActivityHelper {

    /**
     * Hands the page to the fallback when no installed browser offers custom tabs for it.
     */
    public static void openCustomTab(Activity activity, CustomTabsIntent customTabsIntent, Uri uri,
                                     CustomTabCallback fallback) {
        String packageName = findCustomTabsPackage(activity, uri);
        if (packageName == null) {
            fallback.openUri(activity, uri);
        } else {
            // Pinning the package makes the tab open in the browser found below, not in whichever
            // app the system would pick.
            customTabsIntent.intent.setPackage(packageName);
            customTabsIntent.launchUrl(activity, uri);
        }
    }

    /**
     * The first package that handles ACTION_VIEW for the page and also answers the custom tabs
     * service action, or null.
     */
    private static String findCustomTabsPackage(Activity activity, Uri uri) {
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> viewers = pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0);
        // Viewers are tried in the order the package manager returns them, and the first one with
        // the service wins.
        for (ResolveInfo info : viewers) {
            Intent service = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
            service.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(service, 0) != null) {
                return info.activityInfo.packageName;
            }
        }
        // Also reached when nothing can view the page at all.
        return null;
    }
}
