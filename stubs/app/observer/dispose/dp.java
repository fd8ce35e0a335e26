// Stand-in for a Google Mobile Ads internal (not served; the decompiled name is kept, filed under
// app.observer.dispose): MobileAdsSettingManager, the process-wide state of the SDK start-up that
// App.onCreate runs inline.
package app.observer.dispose;

import android.content.Context;
import android.os.RemoteException;

import c.f.b.c.f.b_2;

public class dp {
    private static dp instance;

    /** Lock held while starting up. */
    public final Object c_4 = new Object();
    /** Start-up is running. */
    public boolean e;
    /** Start-up has finished. */
    public boolean f;
    /** The settings service, made by c(Context). */
    public Service d;
    /** The initialization status. */
    public cp h;

    public static synchronized dp a() {
        if (instance == null) {
            instance = new dp();
        }
        return instance;
    }

    /** Makes the settings service for this process. */
    public void c(Context context) {
        if (d == null) {
            d = new Service();
        }
    }

    /** The SDK version. */
    public String b() {
        return "20.4.0";
    }

    /** The settings service: takes the adapter creator, starts up, takes the app id. */
    public class Service {
        // The app has no mediation adapters.
        public void q2(f00 creator) throws RemoteException {
        }

        public void b() throws RemoteException {
            synchronized (c_4) {
                e = false;
                f = true;
                h = new cp(dp.this);
            }
        }

        public void m2(String appId, b_2<?> wrapper) throws RemoteException {
        }
    }
}
