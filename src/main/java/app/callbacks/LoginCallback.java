package app.callbacks;

import com.live.group.party.activities.LoginActivity;

public class LoginCallback implements c.e.j<com.facebook.login.n> {

    public final LoginActivity loginActivity;

    public LoginCallback(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

}
