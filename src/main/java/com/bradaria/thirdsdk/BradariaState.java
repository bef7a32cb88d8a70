/*
 * Routes SDK results to the host app as in-package broadcasts and keeps at most one receiver for
 * them. sendBroadcast packs an ACTION, a STATE and a map into an intent on the callback action.
 * registerListener attaches the single static receiver under a package-scoped permission, and
 * unregisterListener detaches it. callMainActivity opens the package's main-action activity.
 */
package com.bradaria.thirdsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.HashMap;

public final class BradariaState {
    public enum ACTION {PAY,LOGIN,SWITCH,LOGOUT,USERINFO,SHOPLIST,PAYINFO,SHOPDETAIL,EXIT,CHECKPAYSTATE}
    public enum STATE {SUCCESS,FAILED,ERROR,WAIT,CANCEL,LIMIT}
    /**
     * Shared by sendBroadcast and both register paths; the receiver only hears intents that carry
     * exactly this action.
     */
    private static String callbackAction = "com.bradaria.polysdk.callback";
    // A signature permission, declared in the manifest under the app's package: only this app's signer may send callbacks.
    private static String callbackPermission = ".permission.POLYSDK_CALLBACK";
    /**
     * The one receiver currently registered; every register and unregister call reads or replaces
     * it, so all callers share it.
     */
    private static BroadcastReceiver globalReceiver = null;



    private BradariaState() {
        throw new RuntimeException("This is a final class");
    }
    public static void registerListener(Context context, BroadcastReceiver receiver, boolean keepFirst){
        // With keepFirst, a receiver already held wins: the new one is neither stored nor
        // registered.
        if (keepFirst){
            if (globalReceiver == null) {
                globalReceiver = receiver;
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(callbackAction);
                context.registerReceiver(receiver, intentFilter, context.getPackageName() + callbackPermission, null);
            }
        }else {
            // Dropping the previous receiver first keeps only one registered at a time.
            unregisterListener(context);
            globalReceiver = receiver;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(callbackAction);
            context.registerReceiver(receiver, intentFilter, context.getPackageName() + callbackPermission, null);

        }
    }

    public static void unregisterListener(Context context){
        Log.e("POLYSDK","unregisterListener");
        try{
            if (globalReceiver != null){
                context.unregisterReceiver(globalReceiver);
            }
            // Skipped when unregisterReceiver throws, so the field then keeps its old receiver.
            globalReceiver = null;
        }catch (IllegalArgumentException e1){
            Log.e("POLYSDK",e1.getMessage());
        }


    }


    public static void sendBroadcast(Context context,ACTION action,STATE state, HashMap<String,Object> extra){
        Intent intentBroadcast = new Intent();
        intentBroadcast.setAction(callbackAction);
        // setPackage limits delivery to receivers inside this same app.
        intentBroadcast.setPackage(context.getPackageName());
        intentBroadcast.putExtra("Action",action);
        intentBroadcast.putExtra("State",state);
        intentBroadcast.putExtra("Extra",extra);
        context.sendBroadcast(intentBroadcast);
    }
    public static void callMainActivity(Context ct){
        Intent intent = new Intent();
        intent.setPackage(ct.getPackageName());
        intent.setAction("com.bradaria.polysdk.Main");

        ct.startActivity(intent);
    }

    public static int getPolySDKVersion() { return 2; }
}
