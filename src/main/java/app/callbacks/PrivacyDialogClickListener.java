/*
 * Accepts the privacy dialog. It dismisses the dialog, saves privacy as true in the splash
 * activity's preferences, and then continues to the connection check and start.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.live.group.party.activities.SplashActivity;

public class PrivacyDialogClickListener implements DialogInterface.OnClickListener {

    public final SplashActivity splashActivity;

    public PrivacyDialogClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        splashActivity.prefsEditor.putBoolean("privacy", true);
        // commit writes synchronously, so the flag is stored before startup continues.
        splashActivity.prefsEditor.commit();
        splashActivity.checkConnectionAndStart();
    }

}
