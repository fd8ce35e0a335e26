// Stand-in for Google Sign-In (play-services-auth, a sign-in service): GoogleSignInOptions, with the
// members LoginActivity's inlined options builder reads.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.auth.api.signin.internal.GoogleSignInOptionsExtensionParcelable;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleSignInOptions {

    /** email */
    public static final Scope n = new Scope("email");
    /** openid */
    public static final Scope o = new Scope("openid");
    /** games_lite */
    public static final Scope p = new Scope("https://www.googleapis.com/auth/games_lite");
    /** games */
    public static final Scope q = new Scope("https://www.googleapis.com/auth/games");
    /** DEFAULT_SIGN_IN: the user's id and basic profile */
    public static final GoogleSignInOptions r = new GoogleSignInOptions(3,
            new ArrayList<>(Arrays.asList(o, new Scope("profile"))), null, false, false, false, null, null,
            new HashMap<>(), null);

    /** scopes */
    public final ArrayList<Scope> u;
    /** account */
    public final Account v;
    /** idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken */
    public final boolean w, x, y;
    /** serverClientId, hostedDomain */
    public final String z, A;
    /** extensions */
    public final ArrayList<GoogleSignInOptionsExtensionParcelable> B;
    /** logSessionId */
    public final String C;

    public GoogleSignInOptions(int versionCode, ArrayList<Scope> scopes, Account account, boolean idTokenRequested,
            boolean serverAuthCodeRequested, boolean forceCodeForRefreshToken, String serverClientId,
            String hostedDomain, Map<Integer, GoogleSignInOptionsExtensionParcelable> extensions,
            String logSessionId) {
        u = scopes;
        v = account;
        w = idTokenRequested;
        x = serverAuthCodeRequested;
        y = forceCodeForRefreshToken;
        z = serverClientId;
        A = hostedDomain;
        B = new ArrayList<>(extensions.values());
        C = logSessionId;
    }

    /** The extensions by type. */
    public static Map<Integer, GoogleSignInOptionsExtensionParcelable> K(
            List<GoogleSignInOptionsExtensionParcelable> extensions) {
        Map<Integer, GoogleSignInOptionsExtensionParcelable> map = new HashMap<>();
        if (extensions != null) {
            for (GoogleSignInOptionsExtensionParcelable extension : extensions) {
                map.put(extension.getType(), extension);
            }
        }
        return map;
    }
}
