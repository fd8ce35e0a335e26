/*
 * Receives the profile fetched after a Facebook login and passes its email and id on to the login
 * activity's server login.
 */
package app.callbacks;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONObject;

public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

    public final LoginCallback loginCallback;

    public FacebookProfileCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        // A null object means the Graph request failed, so the response is logged and no server
        // login starts.
        if (object == null) {
            Log.e("facebook profile", String.valueOf(response));
            return;
        }
        // Kept for the sign-up extras when the server does not know this user yet
        loginCallback.loginActivity.jsonObject = object;
        // Missing email or id fields are sent as empty strings instead of failing.
        loginCallback.loginActivity.loginToServer(object.optString("email", ""), object.optString("id", ""));
    }

}
