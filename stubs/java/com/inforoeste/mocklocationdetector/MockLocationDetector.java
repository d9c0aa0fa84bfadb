// Stand-in for com.inforoeste.mocklocationdetector.MockLocationDetector (no Maven registry serves it).
package com.inforoeste.mocklocationdetector;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class MockLocationDetector {
    /**
     * True when the system-wide "allow mock locations" developer setting is on.
     */
    public static boolean isAllowMockLocationsOn(Context context) {
        String value = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION);
        return value != null && !"0".equals(value);
    }

    /**
     * True when another installed, non-system app asks for the mock location permission.
     */
    public static boolean checkForAllowMockLocationsApps(Context context) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo info : pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            if (info.requestedPermissions == null || info.packageName.equals(context.getPackageName())
                    || info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                continue;
            }
            for (String permission : info.requestedPermissions) {
                if (Manifest.permission.ACCESS_MOCK_LOCATION.equals(permission)) {
                    return true;
                }
            }
        }
        return false;
    }
}
