/*
 * Reads the version code of the running app's own package, turning a missing package into 0
 * instead of an exception.
 */
package com.bradaria.thirdsdk.network.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PackageUtils {

    /**
     * The app's version code from its manifest, or 0 if the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
