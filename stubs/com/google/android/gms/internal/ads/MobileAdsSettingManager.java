// Stand-in for a Google Mobile Ads internal (not served): MobileAdsSettingManager, the process-wide
// state of the SDK start-up that App.onCreate runs inline.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public class MobileAdsSettingManager {
    private static MobileAdsSettingManager instance;

    /** Lock held while starting up. */
    public final Object lock = new Object();
    /** Start-up is running. */
    public boolean initializing;
    /** Start-up has finished. */
    public boolean initialized;
    /** The settings service, made by createSettingService(Context). */
    public Service settingService;
    /** The initialization status. */
    public SdkInitializationStatus initializationStatus;

    public static synchronized MobileAdsSettingManager getInstance() {
        if (instance == null) {
            instance = new MobileAdsSettingManager();
        }
        return instance;
    }

    /** Makes the settings service for this process. */
    public void createSettingService(Context context) {
        if (settingService == null) {
            settingService = new Service();
        }
    }

    /** The SDK version. */
    public String getVersionString() {
        return "20.4.0";
    }

    /** The settings service: takes the adapter creator, starts up, takes the app id. */
    public class Service {
        // The app has no mediation adapters.
        public void setAdapterCreator(AdapterCreator creator) throws RemoteException {
        }

        public void initialize() throws RemoteException {
            synchronized (lock) {
                initializing = false;
                initialized = true;
                initializationStatus = new SdkInitializationStatus(MobileAdsSettingManager.this);
            }
        }

        public void setAppId(String appId, IObjectWrapper wrapper) throws RemoteException {
        }
    }
}
