/*
 * Builds the fingerprint once, in the constructor, from the package, its first install time, the
 * device's ANDROID_ID and the channel, and afterwards only hands back that one string.
 */
package com.bradaria.polysdkanalytics;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import java.util.UUID;

/**
 * Device facts for the SDK's server. The fingerprint is made from this install's package and
 * the device's id, so it stays the same on every call and restart of the install.
 */
public class PolySDKAnalytics {
    private final String fingerprint;

    public PolySDKAnalytics(Activity activity, int channel) throws PackageManager.NameNotFoundException {
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Fields are joined with "|", so package "p", install time 5, id "a" and channel 1 give
        // "p|5|a|1". A reinstall changes the install time and therefore the fingerprint.
        String seed = info.packageName + "|" + info.firstInstallTime + "|" + androidId + "|" + channel;
        // nameUUIDFromBytes makes an MD5-based UUID, so equal seeds always give equal strings.
        fingerprint = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    public String getFingerprint() {
        return fingerprint;
    }
}
