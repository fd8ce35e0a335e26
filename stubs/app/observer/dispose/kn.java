// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): the ad manager of one app-open ad unit. p2 sets the app-open options, y0
// the load listener, W loads: the answer comes on the main looper, a new AppOpenAd, or "no fill"
// while a test has set AdRequest.failToLoad.
package app.observer.dispose;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.internal.ads.zzazx;
import com.google.android.gms.internal.ads.zzbad;

public class kn {
    public final Context context;
    public final zzazx adSize;
    public final String adUnitId;
    public zzbad appOpenOptions;
    public ig listener;

    public kn(Context context, zzazx adSize, String adUnitId) {
        this.context = context;
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public void p2(zzbad options) throws RemoteException {
        this.appOpenOptions = options;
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
                target.onAdLoaded(new AppOpenAd(adUnitId));
            }
        });
    }
}
