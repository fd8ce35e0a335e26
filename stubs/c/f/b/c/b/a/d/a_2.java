// Stand-in for Google Sign-In (play-services-auth, a sign-in service): GoogleSignInClient.
package c.f.b.c.b.a.d;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class a_2 {

    /** context */
    public final Context a;
    /** options */
    public final GoogleSignInOptions d;

    public a_2(Activity activity, GoogleSignInOptions options) {
        a = activity;
        d = options;
    }

    /** Implementation mode; 4: the sign-in service is on the device (the stand-in always is). */
    public int c() {
        return 4;
    }
}
