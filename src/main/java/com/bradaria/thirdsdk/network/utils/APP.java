/*
 * Stores one process-wide Application for code that has no Context; getAppContext returns null
 * until setAppContext runs.
 */
package com.bradaria.thirdsdk.network.utils;

import android.app.Application;
import android.content.Context;

public class APP {
    private static  Application S_INST;

    public static Context getAppContext(){
        return S_INST;
    }

    public static void setAppContext(Application ct){
        S_INST = ct;
    }
}
