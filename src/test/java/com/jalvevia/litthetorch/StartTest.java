/*
 * Covers start-up and the activity's life: the values read from the manifest, the launcher's
 * hand-off, and the HMSAgent and Unity player calls on each lifecycle step. It also covers the
 * exit dialog, logout, the calls the game makes, listener registration and the permission guarding
 * the SDK's callback receiver.
 */
package com.jalvevia.litthetorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bradaria.thirdsdk.BradariaHelper;
import com.bradaria.thirdsdk.BradariaState;
import com.bradaria.thirdsdk.GlobalParam;
import com.bradaria.thirdsdk.network.utils.APP;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void startReadsTheManifestAndOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        startApp();
        // These values are read from the manifest during start; the expected strings are the test
        // manifest's own.
        assertEquals("10001", GlobalParam.Game_id);
        assertEquals("100200300", GlobalParam.APP_ID);
        assertEquals("cp-placeholder", GlobalParam.CP_ID);
        assertEquals("private-key-placeholder", GlobalParam.PAY_PRIVATE_KEY);
        assertEquals("public-key-placeholder", GlobalParam.PAY_PUBLIC_KEY);
        // APP keeps the application context, the same object Robolectric made.
        assertSame(app, APP.getAppContext());
        assertEquals("com.bradaria.polysdk.Main", mainIntent.getAction());
        assertEquals(UnityPlayerActivity.class.getName(),
                app.getPackageManager().resolveActivity(mainIntent, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenLifecycleReachesHmsAndTheUnityPlayer() throws Exception {
        UnityPlayerActivity activity = startApp();
        assertNotNull(GlobalParam.analytics.getFingerprint());
        assertTrue(HMSAgent.isConnected());
        assertTrue(HMSAgent.isUpdateChecked());
        assertTrue(activity.mUnityPlayer.isShown());
        assertTrue(HMSAgent.Game.isFloatWindowShown());
        awaitState(BradariaState.ACTION.SHOPLIST);

        // A LOGIN SUCCESS broadcast sent from outside the game's code still reaches the activity's
        // receiver, which tells the game loginGame(-1).
        BradariaState.sendBroadcast(activity, BradariaState.ACTION.LOGIN, BradariaState.STATE.SUCCESS, new HashMap<String, Object>());
        waitFor(() -> gameMessages().contains("_data.loginGame(-1)"));

        long now = SystemClock.uptimeMillis();
        activity.onConfigurationChanged(new Configuration());
        activity.onWindowFocusChanged(true);
        // Key and touch events are reported as handled and forwarded to the Unity player, which
        // logs them as injectEvent lines.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        main.pause();
        // Pausing hides the float window that was shown once the activity started.
        assertFalse(HMSAgent.Game.isFloatWindowShown());
        main.stop().destroy();
        List<String> engine = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            engine.add(item.msg);
        }
        // The Unity player's calls land in the log under the Unity tag. containsAll ignores order
        // and any other lines, and the whole list is printed if the assert fails.
        assertTrue(engine.toString(), engine.containsAll(Arrays.asList("resume", "configurationChanged",
                "windowFocusChanged true", "injectEvent KeyEvent", "injectEvent MotionEvent", "pause", "quit")));

        // Unregistered: the game no longer hears the SDK.
        BradariaState.sendBroadcast(activity, BradariaState.ACTION.LOGIN, BradariaState.STATE.SUCCESS, new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();
        // There is still only one message: after destroy the activity's receiver is gone. Because
        // the test destroyed the activity itself, teardown skips destroying it again.
        assertEquals(1, gameMessages().size());
    }

    @Test
    public void exitAsksFirstThenEndsTheProcess() throws Exception {
        UnityPlayerActivity activity = startApp();
        activity.toExit();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(BradariaState.STATE.CANCEL, awaitState(BradariaState.ACTION.EXIT));
        assertFalse(activity.isFinishing());

        // Cleared because awaitState returns the first EXIT broadcast, which would otherwise be
        // the earlier CANCEL one.
        broadcasts.clear();
        activity.toExit();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(BradariaState.STATE.SUCCESS, awaitState(BradariaState.ACTION.EXIT));
        assertTrue(activity.isFinishing());
        // Confirming both finishes the activity and kills the process, which ShadowProcess records
        // instead of doing.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void logoutSucceeds() throws Exception {
        BradariaHelper.icesLogout(startApp());
        assertEquals(BradariaState.STATE.SUCCESS, awaitState(BradariaState.ACTION.LOGOUT));
    }

    @Test
    public void gameBridgeAnswers() throws Exception {
        UnityPlayerActivity activity = startApp();
        assertEquals("huawei", UnityPlayerActivity.getAppid());
        activity.toTip("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        activity.toSdkLog_in_out();
        assertEquals(Arrays.asList("_data.changeSdkState(login)"), gameMessages());
    }

    @Test
    public void registerListenerKeepsTheFirstReceiverOnlyWhenAskedTo() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        BroadcastReceiver first = recorder(heard, "first");
        BroadcastReceiver second = recorder(heard, "second");
        // With true, a second receiver is not added while one is already registered, so only
        // "first" hears the LOGOUT.
        BradariaState.registerListener(app, first, true);
        BradariaState.registerListener(app, second, true);
        BradariaState.sendBroadcast(app, BradariaState.ACTION.LOGOUT, BradariaState.STATE.SUCCESS, new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first"), heard);

        // With false the second receiver is added alongside the first, so both hear the next
        // broadcast, in registration order.
        BradariaState.registerListener(app, second, false);
        BradariaState.sendBroadcast(app, BradariaState.ACTION.LOGOUT, BradariaState.STATE.SUCCESS, new HashMap<String, Object>());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("first", "second"), heard);
    }

    @Test
    public void callbackReceiverTakesOnlySendersSignedAsThisApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startApp();
        String permission = app.getPackageName() + ".permission.POLYSDK_CALLBACK";
        // The permission is declared with signature protection, so only apps signed with the same
        // key can hold it.
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE,
                app.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
        ShadowApplication.Wrapper registered = null;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Finds the wrapper for the activity's static receiver by identity among all receivers
            // registered on the application.
            if (wrapper.broadcastReceiver == UnityPlayerActivity.receiver) registered = wrapper;
        }
        // The receiver is registered with that permission, so a broadcast from a sender without it
        // is not delivered to it.
        assertEquals(permission, registered.broadcastPermission);
    }

    private static BroadcastReceiver recorder(final List<String> heard, final String name) {
        // Each receiver appends its own name to the shared list, which shows which receivers heard
        // a broadcast and in what order.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(name);
            }
        };
    }
}
