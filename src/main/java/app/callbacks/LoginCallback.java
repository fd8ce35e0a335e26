/*
 * Handles the result of a Facebook login. On success it starts an asynchronous Graph "me" request,
 * whose answer FacebookProfileCallback passes on to the login activity. A cancel or an error is
 * only logged.
 */
package app.callbacks;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.live.group.party.activities.LoginActivity;

public class LoginCallback implements FacebookCallback<LoginResult> {

    public final LoginActivity loginActivity;

    public LoginCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Ask the Graph for the profile fields the sign-up form is filled from
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this));
        Bundle parameters = new Bundle();
        // This field list decides what the profile object holds, and without email or id,
        // FacebookProfileCallback would send empty strings to the server.
        parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        Log.e("facebook login", "cancelled");
    }

    @Override
    public void onError(FacebookException error) {
        // A null message is logged as the text null.
        Log.e("facebook login", String.valueOf(error.getMessage()));
    }

}
