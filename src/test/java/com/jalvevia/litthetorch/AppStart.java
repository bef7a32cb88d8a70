/*
 * Runs one scripted session inside a single test. Each step clears the recorded broadcasts, runs
 * one call, waits for the named broadcast if there is one, then prints the toasts shown since the
 * previous step. A step whose broadcast never arrives fails the whole run through waitFor's
 * assert.
 */
package com.jalvevia.litthetorch;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import com.bradaria.thirdsdk.BradariaState;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: boots the app on the Android host (Robolectric) with its manifest, against the SDK's
 * server stand-in, opens the launcher, follows its intent to the main screen, then does what the
 * game's scripts would, printing each broadcast, toast and message to the game as it happens.
 * Kept out of the plain test run; run it with: mvn test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {
    /**
     * Counts the toasts already printed; it is kept across steps so each step prints only the
     * toasts shown since the last one.
     */
    private int toastsShown;

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log, including the lines the game receives under the Unity tag, to
        // standard output as they are written.
        ShadowLog.stream = System.out;
        // A second receiver for the same action, besides AppTestBase's list, prints each broadcast
        // the moment it is delivered.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println(">> broadcast " + intent.getSerializableExtra("Action") + " "
                        + intent.getSerializableExtra("State") + " " + intent.getSerializableExtra("Extra"));
            }
        }, new IntentFilter("com.bradaria.polysdk.callback"));

        step("host starts the app", this::startApp, BradariaState.ACTION.SHOPLIST);
        final UnityPlayerActivity activity = main.get();
        System.out.println(">> getAppid: " + UnityPlayerActivity.getAppid());
        step("game calls toTip", () -> activity.toTip("Welcome"), null);
        step("game calls toSdkLog_in_out", () -> activity.toSdkLog_in_out(), null);
        step("game calls login", () -> activity.login(), BradariaState.ACTION.LOGIN);
        step("game calls toBuy", () -> activity.toBuy("1"), BradariaState.ACTION.PAY);
        step("game calls needLogin", () -> UnityPlayerActivity.needLogin(), null);
        step("game calls toExit", () -> activity.toExit(), null);
        // The EXIT broadcast comes only after the dialog opened by toExit has its positive button
        // pressed.
        step("player confirms the exit", () -> ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick(), BradariaState.ACTION.EXIT);
        System.out.println(">> finishing: " + activity.isFinishing());
    }

    private void step(String name, Runnable action, BradariaState.ACTION until) throws Exception {
        System.out.println(">> " + name);
        broadcasts.clear();
        action.run();
        // With until null the condition is true at once, so waitFor neither sleeps nor idles the
        // main looper for that step.
        waitFor(() -> until == null || broadcast(until) != null);
        while (toastsShown < ShadowToast.shownToastCount()) {
            // Only the latest toast's text can be read, so when one step shows several toasts,
            // each printed line carries that latest text.
            System.out.println(">> toast: " + ShadowToast.getTextOfLatestToast());
            toastsShown++;
        }
    }
}
