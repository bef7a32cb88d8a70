/*
 * Connect, login and pay call their handler at once, before returning, whereas the real agent
 * answers later from the vendor's service.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

/**
 * Stand-in for HMS Agent, the phone vendor's sign-in, billing, update and float-window service,
 * which can't be had off the phone. Only the members the app calls. Connect answers connected;
 * login answers a signed-in stand-in player; pay answers unpaid (cancelled, no result data).
 * Only a test's own call to answerNext* sets another answer, for the next call alone.
 */
public final class HMSAgent {
    /** The pay service's code for a payment the user cancelled. */
    public static final int PAY_CANCEL = 30000;

    private static boolean connected;
    private static boolean updateChecked;

    public static void init(Application application) {
        connected = false;
        updateChecked = false;
        Game.floatWindowShown = false;
        Game.next = null;
        Pay.next = null;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        connected = true;
        handler.onConnect(0);
    }

    /**
     * Only sets a flag; the real agent checks for a newer app version and may show an update
     * dialog.
     */
    public static void checkUpdate(Activity activity) {
        updateChecked = true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static boolean isUpdateChecked() {
        return updateChecked;
    }

    public static final class Game {
        private static boolean floatWindowShown;
        private static Object[] next;

        /**
         * Only sets a flag; no floating window is drawn.
         */
        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static boolean isFloatWindowShown() {
            return floatWindowShown;
        }

        public static void answerNextLogin(int code, GameUserData user) {
            next = new Object[]{code, user};
        }

        public static void login(LoginHandler handler, int forceLogin) {
            Object[] answer = next;
            next = null;
            if (answer != null) {
                handler.onResult((Integer) answer[0], (GameUserData) answer[1]);
                return;
            }
            String ts = String.valueOf(System.currentTimeMillis());
            String playerId = "player-1";
            handler.onResult(0, new GameUserData(playerId, "Stand-in Player", 1, 1, ts,
                    Integer.toHexString((playerId + ts).hashCode())));
        }
    }

    public static final class Pay {
        private static Object[] next;

        public static void answerNextPay(int code, PayResultInfo result) {
            next = new Object[]{code, result};
        }

        public static void pay(PayReq request, PayHandler handler) {
            Object[] answer = next;
            next = null;
            if (answer != null) {
                handler.onResult((Integer) answer[0], (PayResultInfo) answer[1]);
            } else {
                handler.onResult(PAY_CANCEL, null);
            }
        }
    }
}
