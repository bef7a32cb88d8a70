/*
 * Static hooks that a host Activity forwards its lifecycle callbacks to, so the SDK work tied to
 * an Activity runs at the matching moment. onCreate stores a new analytics object in
 * GlobalParam.analytics, then connects HMSAgent and asks it to check for updates. onResume and
 * onPause show and hide the game float window as a pair. Every other hook has an empty body, so
 * calling it does nothing.
 */
package com.bradaria.thirdsdk;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.bradaria.polysdkanalytics.PolySDKAnalytics;

public class BradariaActivityHelper {

    public static void onCreate(Activity activity) {
        try {
            // If the package lookup throws, the error is only logged and GlobalParam.analytics
            // keeps its previous value, null on a first launch; the HMSAgent steps below still
            // run.
            GlobalParam.analytics = new PolySDKAnalytics(activity,7);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("PolySDKAnalytics",e.getMessage());
        }
        HMSAgent.connect(activity, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Log.i("HMSAgent", "HMS connect end" + rst);
            }
        });
        HMSAgent.checkUpdate(activity);
    }

    public static void onStart(Activity activity) {

    }

    public static void onRestart(Activity activity) {

    }

    public static void onResume(Activity activity) {
        HMSAgent.Game.showFloatWindow(activity);
    }

    public static void onPostResume(Activity activity) {

    }

    public static void onPause(Activity activity) {
        HMSAgent.Game.hideFloatWindow(activity);
    }

    public static void onStop(Activity activity) {

    }

    public static void onDestroy(Activity activity) {

    }

    public static void onAttachFragment(Activity activity,
                                        Fragment fragment) {

    }

    public static void onBackPressed(Activity activity) {

    }

    public static void onAttachedToWindow(Activity activity) {

    }

    public static void onDetachedFromWindow(Activity activity) {

    }

    public static void onActivityResult(Activity activity,
                                        int requestCode, int resultCode, Intent data) {

    }

    public static void onNewIntent(Activity activity,
                                   Intent intent) {

    }

    public static void onConfigurationChanged(Activity activity,
                                              Configuration newConfig) {

    }

}
