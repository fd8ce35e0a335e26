// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): LoginButton.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

/** A click opens the login screen with the read permissions given. */
public class LoginButton extends Button {

    private final List<String> permissions = new ArrayList<>();

    public LoginButton(Context context) {
        super(context);
        setOnClickListener(v -> getLoginManager().logInWithReadPermissions((Activity) getContext(), permissions));
    }

    public void setReadPermissions(List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public LoginManager getLoginManager() {
        return LoginManager.getInstance();
    }
}
