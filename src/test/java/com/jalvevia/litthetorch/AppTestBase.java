/*
 * Gives every test a fresh local PolySdkServer and points the app at it through the polysdk.host
 * property. It collects the SDK's callback broadcasts into a list. The helpers poll that list and
 * the Unity log while idling the main looper and sleeping, so OkHttp callbacks and broadcast
 * deliveries get their turn.
 */
package com.jalvevia.litthetorch;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.bradaria.polysdk.server.PolySdkServer;
import com.bradaria.thirdsdk.BradariaState;
import com.bradaria.thirdsdk.SplashActivity;
import com.bradaria.thirdsdk.network.callback.BasicCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the host does, against the SDK's server stand-in, and records each
 * BradariaState broadcast and each message the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected PolySdkServer server;
    protected Activity splash;
    protected Intent mainIntent;
    protected ActivityController<UnityPlayerActivity> main;
    /**
     * Filled on the main looper as broadcasts are delivered, in arrival order. Tests clear it when
     * they need to wait for a second broadcast of the same action.
     */
    protected final List<Intent> broadcasts = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new PolySdkServer();
        System.setProperty("polysdk.host", server.address());
        // isFirstPay is a static, so without this reset its value would carry over from the
        // previous test in the same JVM.
        UnityPlayerActivity.isFirstPay = false;
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, new IntentFilter("com.bradaria.polysdk.callback"));
    }

    @After
    public void stopServer() {
        // The app's statics live on in this JVM: its receiver is let go as on a real destroy.
        if (main != null && !main.get().isDestroyed()) {
            main.destroy();
        }
        BradariaState.unregisterListener(RuntimeEnvironment.getApplication());
        server.stop();
        // Cleared so that an address one test set, such as one with an /elsewhere prefix or
        // another server's, is gone before the next test.
        System.clearProperty("polysdk.host");
    }

    /** The launcher, then the activity that its intent starts. */
    protected UnityPlayerActivity startApp() {
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The main activity is built from the very intent the launcher started, so it starts as it
        // would after the launcher's hand-off.
        mainIntent = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(UnityPlayerActivity.class, mainIntent).setup();
        return main.get();
    }

    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds, about five seconds in all. Each round idles the main looper,
        // which runs posted callbacks and broadcast deliveries, then sleeps 10 ms for OkHttp's and
        // the server's threads. The final assert turns a timeout into a test failure rather than a
        // silent return.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    protected Intent broadcast(BradariaState.ACTION action) {
        for (Intent intent : broadcasts) {
            // Action values are enum constants, so an identity comparison finds them; the first
            // match in arrival order wins.
            if (intent.getSerializableExtra("Action") == action) {
                return intent;
            }
        }
        return null;
    }

    /** The broadcast's STATE, waiting for it to come. */
    protected Object awaitState(BradariaState.ACTION action) throws InterruptedException {
        waitFor(() -> broadcast(action) != null);
        return broadcast(action).getSerializableExtra("State");
    }

    @SuppressWarnings("unchecked")
    protected Object extra(BradariaState.ACTION action, String key) {
        // Expects the broadcast to have arrived already; its Extra is read as a HashMap from key
        // to value.
        return ((HashMap<String, Object>) broadcast(action).getSerializableExtra("Extra")).get(key);
    }

    /** What the game's scripts received, as "object.method(message)". */
    protected List<String> gameMessages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            // Only lines like "_data.buyFail(3)" count as messages to the game; engine lines such
            // as "resume" under the same tag are left out.
            if (item.msg.startsWith("_data.")) {
                messages.add(item.msg);
            }
        }
        return messages;
    }

    /** Keeps what a server call answered: "succ:…", "fail:code||message" or "disconnect". */
    protected static class Answer implements BasicCallBack {
        /**
         * Stays null until one callback runs, which is what tests poll for; onFail("404", "x")
         * leaves "fail:404||x".
         */
        public String result;

        @Override
        public void onSucc(String msg) {
            result = "succ:" + msg;
        }

        @Override
        public void onFail(String state, String errorMsg) {
            result = "fail:" + state + "||" + errorMsg;
        }

        @Override
        public void onNetworkDisconnect() {
            result = "disconnect";
        }
    }
}
