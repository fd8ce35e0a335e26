// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): the callback
// LoginManager.registerCallback puts into the callback manager.
package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

public class LoginActivityResultCallback implements CallbackManagerImpl.Callback {

    private final LoginManager loginManager;
    private final FacebookCallback<LoginResult> callback;

    public LoginActivityResultCallback(LoginManager loginManager, FacebookCallback<LoginResult> callback) {
        this.loginManager = loginManager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return loginManager.onActivityResult(resultCode, data, callback);
    }
}
