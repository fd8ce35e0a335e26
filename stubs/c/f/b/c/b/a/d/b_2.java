// Stand-in for Google Sign-In (play-services-auth, a sign-in service): GoogleSignInResult.
package c.f.b.c.b.a.d;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class b_2 {

    /** status */
    public final Status m;
    /** signInAccount */
    public final GoogleSignInAccount n;

    public b_2(GoogleSignInAccount account, Status status) {
        n = account;
        m = status;
    }
}
