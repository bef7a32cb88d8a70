/*
 * Drives purchases from toBuy through the server's order map and a pay answer queued on HMSAgent
 * beforehand. It checks the PAY broadcast, the message the game gets and the order id kept in
 * preferences. Tests use server.orders and markPaid to decide whether an order counts as paid, and
 * some call CommonRequestUtils directly.
 */
package com.jalvevia.litthetorch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradaria.thirdsdk.BradariaState;
import com.bradaria.thirdsdk.GlobalParam;
import com.bradaria.thirdsdk.network.utils.CommonRequestUtils;
import com.bradaria.thirdsdk.network.utils.PreferencesStorageUtil;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Map;

public class BuyTest extends AppTestBase {

    private UnityPlayerActivity shopOpen() throws Exception {
        UnityPlayerActivity activity = startApp();
        // Purchases start only after the SHOPLIST broadcast, so the goods list is in place before
        // toBuy runs.
        awaitState(BradariaState.ACTION.SHOPLIST);
        return activity;
    }

    /** The one order the server has made, once it has made it; the app hears nothing till then. */
    private String orderMade() throws Exception {
        // Polls the server's map without idling the main looper: orders are made on the server's
        // own thread, while the app's callbacks wait for the looper.
        for (int i = 0; i < 500 && server.orders.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, server.orders.size());
        return server.orders.keySet().iterator().next();
    }

    @Test
    public void buyingOneAtATimeEndsUnpaid() throws Exception {
        UnityPlayerActivity activity = shopOpen();
        activity.toBuy("1");
        // A second call while the first is in flight is expected to make no second order, since
        // orderMade requires exactly one. With no pay answer queued, the purchase ends FAILED.
        activity.toBuy("1");
        assertEquals(BradariaState.STATE.FAILED, awaitState(BradariaState.ACTION.PAY));
        waitFor(() -> gameMessages().contains("_data.buyFail(3)"));
        assertEquals("购买失败", ShadowToast.getTextOfLatestToast());
        Map<String, String> order = server.orders.get(orderMade());
        assertEquals("101", order.get("goods_id"));
        // The test supplies neither value: the app is expected to send version 12 and to put the
        // install's fingerprint inside extra_info.
        assertEquals("12", order.get("game_version"));
        assertTrue(order.get("extra_info").contains(GlobalParam.analytics.getFingerprint()));
        assertEquals("", PreferencesStorageUtil.getOrderId(activity));
    }

    @Test
    public void paidOrderGivesPaySuccessWithItsOrderId() throws Exception {
        UnityPlayerActivity activity = shopOpen();
        HMSAgent.Pay.answerNextPay(0, new PayResultInfo());
        activity.toBuy("1");
        String order = orderMade();
        // The order is marked paid as soon as it exists, so the app's later status check finds it
        // paid and the PAY extra carries its number as orderid.
        server.markPaid(order);
        assertEquals(BradariaState.STATE.SUCCESS, awaitState(BradariaState.ACTION.PAY));
        assertEquals(order, extra(BradariaState.ACTION.PAY, "orderid"));
        waitFor(() -> gameMessages().contains("_data.buySuccess(3)"));
    }

    @Test
    public void paidAnswerWithAnUnpaidOrderGivesPayError() throws Exception {
        UnityPlayerActivity activity = shopOpen();
        HMSAgent.Pay.answerNextPay(0, new PayResultInfo());
        activity.toBuy("1");
        // A pay answer of 0 is not taken on its own: the order is still unpaid on the server, so
        // PAY ends in ERROR.
        assertEquals(BradariaState.STATE.ERROR, awaitState(BradariaState.ACTION.PAY));
        assertEquals("POLYSDKcheckpaystatus||unpaid", extra(BradariaState.ACTION.PAY, "error"));
        waitFor(() -> gameMessages().contains("_data.buyFail(3)"));
    }

    @Test
    public void undecidedPayCodeIsDecidedByTheServer() throws Exception {
        UnityPlayerActivity activity = shopOpen();
        // Code 30002 with no result leaves the outcome to the server's status. On success no
        // orderid extra is sent and the stored order id ends empty.
        HMSAgent.Pay.answerNextPay(30002, null);
        activity.toBuy("1");
        server.markPaid(orderMade());
        assertEquals(BradariaState.STATE.SUCCESS, awaitState(BradariaState.ACTION.PAY));
        assertNull(extra(BradariaState.ACTION.PAY, "orderid"));
        assertEquals("", PreferencesStorageUtil.getOrderId(activity));
    }

    @Test
    public void payInfoWithoutSignInfoFailsBeforePaying() throws Exception {
        UnityPlayerActivity activity = shopOpen();
        // A second server on a free loopback port answers every path with pay info whose
        // extra_info is "{}", with no sign_info.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = ("{\"data\":{\"order_number\":\"o1\",\"price\":\"1\",\"name\":\"n\",\"describe\":\"d\","
                    + "\"discount_price\":\"1\",\"callback_url\":\"u\",\"extra_info\":\"{}\"}}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // The app points at this second server only for this purchase. The finally stops it even
        // when the assert fails, and teardown clears the property.
        System.setProperty("polysdk.host", "http://127.0.0.1:" + other.getAddress().getPort());
        try {
            activity.toBuy("1");
            assertEquals(BradariaState.STATE.ERROR, awaitState(BradariaState.ACTION.PAY));
        } finally {
            other.stop(0);
        }
        assertTrue(extra(BradariaState.ACTION.PAY, "error").toString().startsWith("POLYSDKgetGoodsPayInfoJSON||"));
        assertEquals("", PreferencesStorageUtil.getOrderId(activity));
    }

    @Test
    public void missedOrderIsCheckedOnce() throws Exception {
        UnityPlayerActivity activity = shopOpen();
        UnityPlayerActivity.needLogin();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gameMessages().isEmpty());

        String paid = createOrder();
        server.markPaid(paid);
        PreferencesStorageUtil.setOrderId(activity, paid);
        // A stored paid order is checked on the next needLogin, reported as buySuccess(3) and then
        // cleared, so the following needLogin has nothing to check.
        UnityPlayerActivity.needLogin();
        waitFor(() -> gameMessages().contains("_data.buySuccess(3)"));
        assertEquals("", PreferencesStorageUtil.getOrderId(activity));
        UnityPlayerActivity.needLogin();

        PreferencesStorageUtil.setOrderId(activity, createOrder());
        UnityPlayerActivity.needLogin();
        // An unpaid stored order yields buyFail(3). The exact two-item list also shows that the
        // needLogin after clearing told the game nothing.
        waitFor(() -> gameMessages().size() == 2);
        assertEquals(Arrays.asList("_data.buySuccess(3)", "_data.buyFail(3)"), gameMessages());
    }

    private String createOrder() throws Exception {
        final Answer answer = new Answer();
        CommonRequestUtils.CreateOrder("p1", "6.00", "1", "x", answer);
        waitFor(() -> answer.result != null);
        // A success leaves "succ:" plus the order number, so stripping the prefix gives, for
        // example, "order-1".
        return answer.result.substring("succ:".length());
    }

    @Test
    public void createdOrderIsKnownAsUnpaid() throws Exception {
        startApp();
        String order = createOrder();
        final Answer status = new Answer();
        CommonRequestUtils.checkpaystatus(order, status);
        waitFor(() -> status.result != null);
        assertEquals("succ:unpaid", status.result);
    }
}
