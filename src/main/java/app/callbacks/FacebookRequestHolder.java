package app.callbacks;

import com.facebook.GraphRequest;

public class FacebookRequestHolder implements GraphRequest.d_2 {

    public final LoginCallback loginCallback;

    public FacebookRequestHolder(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

}
