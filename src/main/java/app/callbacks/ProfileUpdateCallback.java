/*
 * Handles the string reply of a profile update request for UpdateProfileActivity. A network error
 * shows a generic Snackbar anchored on the profile image. A reply whose success flag is true
 * returns RESULT_OK with an isRefresh extra set to true and closes the screen. Any other success
 * value shows the server's message field in a Snackbar.
 */
package app.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.material.snackbar.Snackbar;
import com.live.group.party.activities.UpdateProfileActivity;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateCallback implements StringRequestListener {
    public final UpdateProfileActivity activity;

    public ProfileUpdateCallback(UpdateProfileActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        Log.e("Sign Up onError", String.valueOf(error.getErrorBody()));
        Snackbar.make(activity.profileImage, "Something went wrong!", Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onResponse(String response) {
        Log.e("Profile Update Response", response);

        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.getBoolean("success")) {
                Intent intent = new Intent();
                // The isRefresh extra tells the screen that started this one that the profile
                // changed.
                intent.putExtra("isRefresh", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            } else {
                Snackbar.make(activity.profileImage, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
            }
        } catch (JSONException e) {
            // A body that is not JSON, or that lacks success or message, is only printed. The
            // screen stays open and no Snackbar appears.
            e.printStackTrace();
        }
    }
}
