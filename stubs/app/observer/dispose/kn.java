// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the ad manager of one app-open ad unit. p2 takes the app-open options, y0
// sets the load listener, W loads: the answer comes on the main looper, a new AppOpenAd, or "no fill"
// while a test has set AdRequest.failToLoad.
package app.observer.dispose;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.internal.ads.zzbad;

public class kn {
    public ig listener;

    // The stand-in's ad has no orientation to set.
    public void p2(zzbad options) throws RemoteException {
    }

    public void y0(ig listener) throws RemoteException {
        this.listener = listener;
    }

    public void W(ul.Parcel request) throws RemoteException {
        final ig target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target == null) {
                return;
            }
            if (AdRequest.failToLoad) {
                target.onAdFailedToLoad(AdRequest.noFill());
            } else {
                target.onAdLoaded(new AppOpenAd());
            }
        });
    }
}
