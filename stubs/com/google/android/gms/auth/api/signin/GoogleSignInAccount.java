// Stand-in for Google Sign-In (play-services-auth, a sign-in service): GoogleSignInAccount.
// The sign-in screen is answered by the run with an account made from its own input.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class GoogleSignInAccount implements Parcelable {

    /** id */
    public final String n;
    /** email */
    public final String p;
    /** display name */
    public final String q;
    /** photo url */
    public final Uri r;

    public GoogleSignInAccount(String id, String email, String displayName, Uri photoUrl) {
        n = id;
        p = email;
        q = displayName;
        r = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(n);
        dest.writeString(p);
        dest.writeString(q);
        dest.writeParcelable(r, flags);
    }

    public static final Creator<GoogleSignInAccount> CREATOR = new Creator<GoogleSignInAccount>() {
        @Override
        public GoogleSignInAccount createFromParcel(Parcel in) {
            return new GoogleSignInAccount(in.readString(), in.readString(), in.readString(),
                    in.readParcelable(Uri.class.getClassLoader()));
        }

        @Override
        public GoogleSignInAccount[] newArray(int size) {
            return new GoogleSignInAccount[size];
        }
    };
}
