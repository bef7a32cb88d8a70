/*
 * Checks each server call the app makes against the local PolySdkServer: the goods list, the login
 * token check and the user info. It also checks how the server's refusals and an absent server
 * reach the broadcast as error texts.
 */
package com.jalvevia.litthetorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.bradaria.thirdsdk.BradariaHelper;
import com.bradaria.thirdsdk.BradariaState;
import com.bradaria.thirdsdk.GlobalParam;
import com.bradaria.thirdsdk.GoodsInfo;
import com.bradaria.thirdsdk.network.customtype.UserInfo;
import com.bradaria.thirdsdk.network.callback.GetUserInfoCallBack;
import com.bradaria.thirdsdk.network.utils.CommonRequestUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class ServerJobsTest extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void shopListComesFromTheServerWithEachCodesId() throws Exception {
        startApp();
        assertEquals(BradariaState.STATE.SUCCESS, awaitState(BradariaState.ACTION.SHOPLIST));
        // The goods arrive inside the SHOPLIST extra as a Bundle holding an ArrayList of GoodsInfo
        // under "goods".
        ArrayList<GoodsInfo> goods = (ArrayList<GoodsInfo>) ((Bundle) extra(BradariaState.ACTION.SHOPLIST, "goodsList")).getSerializable("goods");
        assertEquals(2, goods.size());
        assertEquals("drhj01", goods.get(0).getGoodsCode());
        assertEquals("25.00", goods.get(1).getDiscount_price());
        // Each goods code is also mapped to its server id, which can be read both through
        // icesGetGoodsId and through GlobalParam.goodsId.
        assertEquals("101", BradariaHelper.icesGetGoodsId("drhj01"));
        assertEquals("102", GlobalParam.goodsId.get("drhj02"));
    }

    @Test
    public void loginIsCheckedByTheServerAndTheGameIsTold() throws Exception {
        UnityPlayerActivity activity = startApp();
        // With no login answer queued beforehand, the LOGIN user info is expected to carry id
        // player-1, and the game is told loginGame(-1).
        activity.login();
        assertEquals(BradariaState.STATE.SUCCESS, awaitState(BradariaState.ACTION.LOGIN));
        assertTrue(extra(BradariaState.ACTION.LOGIN, "userinfo").toString().contains("id='player-1'"));
        waitFor(() -> gameMessages().contains("_data.loginGame(-1)"));
    }

    @Test
    public void userInfoAnswersTheAcceptedPlayer() throws Exception {
        startApp();
        final Answer token = new Answer();
        // The token check takes the player as a JSON string. Its success text is the token, which
        // is then passed as getUserInfo's third argument.
        CommonRequestUtils.checkLoginToken("{\"ts\":\"1\",\"player_id\":\"p7\",\"player_level\":3,\"game_auth_sign\":\"s\"}", token);
        waitFor(() -> token.result != null);
        final Object[] user = new Object[1];
        CommonRequestUtils.getUserInfo("7", "10001", token.result.substring("succ:".length()), new GetUserInfoCallBack() {
            @Override
            public void onSucc(UserInfo userInfo) {
                user[0] = userInfo.getUser_id() + "/" + userInfo.getUser_name();
            }

            @Override
            public void onFail(String state, String errorMsg) {
                user[0] = state;
            }

            @Override
            public void onNetworkDisconnect() {
                user[0] = "disconnect";
            }
        });
        waitFor(() -> user[0] != null);
        assertEquals("p7/player p7", user[0]);
    }

    @Test
    public void serverErrorsReachTheGameAsCodeAndMessage() throws Exception {
        // A path prefix on the host makes every URL miss. The server's 404 text then comes back as
        // request name + code + "||" + text, e.g. "POLYSDKgetGoodsList" + "404" + "||" + "no such
        // path …".
        System.setProperty("polysdk.host", server.address() + "/elsewhere");
        startApp();
        assertEquals(BradariaState.STATE.ERROR, awaitState(BradariaState.ACTION.SHOPLIST));
        assertEquals("POLYSDKgetGoodsList404||no such path /elsewhere/pay/getgoodslist", extra(BradariaState.ACTION.SHOPLIST, "error"));

        // A player the server refuses: no sign to check.
        System.setProperty("polysdk.host", server.address());
        HMSAgent.Game.answerNextLogin(0, new GameUserData("p2", "P", 1, 1, "1", null));
        main.get().login();
        assertEquals(BradariaState.STATE.ERROR, awaitState(BradariaState.ACTION.LOGIN));
        assertEquals("POLYSDKcheckLoginToken400||missing game_auth_sign", extra(BradariaState.ACTION.LOGIN, "error"));
    }

    @Test
    public void noServerGivesCannotConnect() throws Exception {
        // With the server stopped the connection fails, so the error is the request name followed
        // by a fixed text instead of a status code.
        server.stop();
        startApp();
        assertEquals(BradariaState.STATE.ERROR, awaitState(BradariaState.ACTION.SHOPLIST));
        assertEquals("POLYSDKgetGoodsList无法连接服务器", extra(BradariaState.ACTION.SHOPLIST, "error"));
    }

    @Test
    public void failedHmsLoginIsTriedAgainAndUnauthenticatedUsersAreNotChecked() throws Exception {
        UnityPlayerActivity activity = startApp();
        HMSAgent.Game.answerNextLogin(0, new GameUserData("p3", "P", 0, 1, "1", "s"));
        activity.login();
        // One idle delivers anything this login would have broadcast; no LOGIN broadcast is
        // expected for this answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(broadcast(BradariaState.ACTION.LOGIN));

        HMSAgent.Game.answerNextLogin(7, null);
        activity.login();
        assertEquals(BradariaState.STATE.SUCCESS, awaitState(BradariaState.ACTION.LOGIN));
        // Only one loginGame(-1) is expected across both logins, so the first login told the game
        // nothing.
        assertEquals(Arrays.asList("_data.loginGame(-1)"), gameMessages());
    }
}
