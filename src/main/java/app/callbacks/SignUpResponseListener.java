/*
 * Handles the server's sign-up reply. On success it saves the returned user_id in the sign-up
 * activity's preferences, opens the main screen, and finishes this activity along with those below
 * it in the task, so back does not return to sign-up. When the success flag is false, it shows the
 * server's message in a snackbar. Both a reply and a network error first dismiss the shared
 * loading dialog if one exists.
 */
package app.callbacks;

import android.content.Intent;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.material.snackbar.Snackbar;
import com.live.group.party.activities.MainActivity;
import com.live.group.party.activities.SignUpActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.banner.AppConfig;

public class SignUpResponseListener implements StringRequestListener {

    public final SignUpActivity signUpActivity;

    public SignUpResponseListener(SignUpActivity signUpActivity) {
        this.signUpActivity = signUpActivity;
    }

    @Override
    public void onResponse(String response) {
        Log.e("Sign Up", response);
        // The dialog is a shared static in AppConfig and may be null, so it is checked before
        // dismissing.
        if (AppConfig.loadingDialog != null) {
            AppConfig.loadingDialog.dismiss();
        }
        try {
            JSONObject object = new JSONObject(response);
            if (object.getBoolean("success")) {
                // user_id is committed before the main screen starts, so it is already stored when
                // that screen opens.
                signUpActivity.prefsEditor.putString("user_id", object.getJSONObject("data").getString("user_id"));
                signUpActivity.prefsEditor.commit();
                Intent intent = new Intent(signUpActivity, MainActivity.class);
                signUpActivity.startActivity(intent);
                signUpActivity.finishAffinity();
            } else {
                Snackbar.make(signUpActivity.profileImage, object.getString("message"), Snackbar.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // Only JSON errors are caught here, and a parse failure leaves the sign-up screen open
            // with no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(ANError error) {
        // A connection error has no body, and Log refuses a null message
        Log.e("Sign Up onError", String.valueOf(error.getErrorBody()));
        if (AppConfig.loadingDialog != null) {
            AppConfig.loadingDialog.dismiss();
        }
        // The snackbar is anchored to the profile image view, so that view must be attached to the
        // screen.
        Snackbar.make(signUpActivity.profileImage, "Something went wrong!", Snackbar.LENGTH_LONG).show();
    }

}
