/*
 * Once per process, initializes HMSAgent, hands the application context to APP, then reads the
 * app's manifest meta-data and copies the game id, app id, cp id and both pay keys into
 * GlobalParam for the other SDK classes.
 */
package com.bradaria.thirdsdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.bradaria.thirdsdk.network.utils.APP;

/**
 * Sets up HMSAgent and the APP context once per process, before any Activity reaches
 * BradariaActivityHelper.onCreate.
 */
public class BradariaApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationInfo appInfo = null;
        try {
            appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("init", e.toString());
        }
        HMSAgent.init(this);
        APP.setAppContext(this);
        GlobalParam.Game_id = appInfo.metaData.getString("game_id").replace("I","");
        GlobalParam.APP_ID = appInfo.metaData.getString("app_id").replace("I","");
        GlobalParam.CP_ID = appInfo.metaData.getString("com.huawei.hms.client.cpid");
        GlobalParam.PAY_PRIVATE_KEY  = appInfo.metaData.getString("pay_private_key");
        GlobalParam.PAY_PUBLIC_KEY  = appInfo.metaData.getString("pay_public_key");
    }
}
