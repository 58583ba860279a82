package com.selrinia.aprilIdiom.util.device;

import android.content.Context;

/**
 * Asks the device's OAID service for its id; a device without one never answers.
 */
public class NewOaidHelper {
    private static String oaid = "";
    private final AppIdsUpdater updater;
    private final String certName;

    public interface AppIdsUpdater {
        void onIdsValid(String ids);
    }

    public NewOaidHelper(AppIdsUpdater updater, String certName) {
        this.updater = updater;
        this.certName = certName;
    }

    public void getDeviceIds(Context context) {
        // No OAID provider exists on this device, so there is nothing to hand on.
    }

    public static String getOaid() {
        return oaid;
    }
}
