/*
 * Implements the SDK calls the game makes for login, payment, goods listing, logout, exit and
 * recovery of unfinished orders, bridging HMSAgent and the backend reached through
 * CommonRequestUtils. Each call starts asynchronous work and reports later from a callback, with
 * failures carrying text in extra under "error"; icesCheckOrder instead answers through the
 * callback passed to it. Payment state moves through GlobalParam and PreferencesStorageUtil:
 * icesGetGoodsId records the goods code, icesPay saves the request id and goods code around the
 * HMSAgent pay call, and icesCheckOrder reads them back.
 */
package com.bradaria.thirdsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.bradaria.thirdsdk.network.callback.BasicCallBack;
import com.bradaria.thirdsdk.network.callback.GetGoodsListCallBack;
import com.bradaria.thirdsdk.network.callback.GetGoodsPayInfoCallBack;
import com.bradaria.thirdsdk.network.customtype.PayInfo;
import com.bradaria.thirdsdk.network.utils.CommonRequestUtils;
import com.bradaria.thirdsdk.network.utils.PackageUtils;
import com.bradaria.thirdsdk.network.utils.PreferencesStorageUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results are not returned. Each one is reported through BradariaState.sendBroadcast as an ACTION
 * with a STATE and an extra map.
 */
public class BradariaHelper {

    /**
     * Info-level log under one fixed tag, used for the login and pay result traces.
     */
    private static void showLog(String info) {
        Log.i("HuaWeiAgent", info);
    }

    /**
     * Asks HMSAgent to sign the player in. Only a passed checkLoginToken produces LOGIN SUCCESS,
     * with a UserInfo in extra under "userinfo"; a signed-in user whose getIsAuth() is not 1 gets
     * no broadcast at all. A nonzero rst or a null user makes the method call itself again, as
     * does onChange, so login repeats until HMSAgent returns a user.
     */
    public static void icesLogin(final Activity activity) {
        HMSAgent.Game.login(new LoginHandler() {

            @SuppressWarnings("deprecation")
            @Override
            public void onResult(int rst, final GameUserData gameUserData) {
                if (rst == 0 && gameUserData != null) {
                    showLog("game login: onResult: retCode=" + rst + "  user="

                            + gameUserData.getDisplayName() + "|" + gameUserData.getPlayerId() + "|"
                            + gameUserData.getIsAuth() + "|" + gameUserData.getPlayerLevel()
                    );
                    // Only authenticated users are verified with the server
                    if (gameUserData.getIsAuth() == 1) {
                        // The JSON text of these four fields is the request body; a JSONException
                        // from put is only logged, so no LOGIN broadcast follows.
                        JSONObject params = new JSONObject();
                        try {
                            params.put("ts", gameUserData.getTs());
                            params.put("player_id", gameUserData.getPlayerId());
                            params.put("player_level", gameUserData.getPlayerLevel());
                            params.put("game_auth_sign", gameUserData.getGameAuthSign());
                            Log.e("POLYSDK", "player_id=" + gameUserData.getPlayerId());
                            CommonRequestUtils.checkLoginToken(params.toString(),
                                    new BasicCallBack() {
                                        @Override
                                        public void onSucc(String status) {
                                            // Built from gameUserData captured by the outer
                                            // handler, not from anything the server returned;
                                            // status is ignored.
                                            UserInfo userInfo = new UserInfo();
                                            userInfo.setChannel("华为");
                                            userInfo.setId(gameUserData.getPlayerId());
                                            userInfo.setName(gameUserData.getDisplayName());
                                            userInfo.setPlayerLevel(String.valueOf(gameUserData.getPlayerLevel()));
                                            userInfo.setTimestamp(gameUserData.getTs());
                                            userInfo.setGameAuthSign(gameUserData.getGameAuthSign());
                                            HashMap<String, Object> extra = new HashMap<>();
                                            extra.put("userinfo", userInfo);
                                            BradariaState.sendBroadcast(activity, BradariaState.ACTION.LOGIN, BradariaState.STATE.SUCCESS, extra);
                                        }

                                        @Override
                                        public void onFail(String code, String message) {
                                            HashMap<String, Object> extra = new HashMap<>();
                                            // Joins the prefix, the server code and the message
                                            // with "||", e.g. code 500 and message timeout give
                                            // POLYSDKcheckLoginToken500||timeout.
                                            extra.put("error", "POLYSDKcheckLoginToken" + code + "||" + message);
                                            BradariaState.sendBroadcast(activity, BradariaState.ACTION.LOGIN, BradariaState.STATE.ERROR, extra);
                                        }

                                        @Override
                                        public void onNetworkDisconnect() {
                                            HashMap<String, Object> extra = new HashMap<>();
                                            // A disconnect sends the same LOGIN ERROR as onFail,
                                            // with a fixed message in place of a code.
                                            extra.put("error", "POLYSDKcheckLoginToken无法连接服务器");
                                            BradariaState.sendBroadcast(activity, BradariaState.ACTION.LOGIN, BradariaState.STATE.ERROR, extra);
                                        }
                                    });
                        } catch (JSONException e1) {
                            Log.e("POLYSDKJSON", e1.getMessage());
                        }
                    }
                } else {
                    icesLogin(activity);
                }
            }

            @Override
            public void onChange() {
                showLog("game login: login changed!");
                icesLogin(activity);
            }
        }, 1);
    }

    /**
     * Fetches signed pay parameters for goodCode and cp_order_id from the server, builds a PayReq
     * from the sign_info object inside the returned extra_info JSON, and runs the HMSAgent pay
     * flow. Before paying it saves requestId and GlobalParam.getGoodsCode in preferences; every
     * branch of the pay result clears both again, so the pair stays saved only when no result
     * comes back, which is what icesCheckOrder looks for.
     */
    public static void icesPay(final Activity activity, final String goodCode, final String cp_order_id) {
        // The app's version code goes to the server as a string, e.g. 12 as "12".
        String versionCode = String.valueOf(PackageUtils.getVersionCode(activity));
        CommonRequestUtils.getGoodsPayInfo(goodCode, cp_order_id, versionCode, new GetGoodsPayInfoCallBack() {
            @Override
            public void onSucc(PayInfo payInfo) {
                // The server's order number, not cp_order_id, is what checkpaystatus later
                // receives; it lives in a static, so a second icesPay started before the first
                // finishes replaces it.
                GlobalParam.CPOrderid = payInfo.getOrder_number();
                JSONObject signinfo = null;
                try {
                    // A non-JSON extra_info or any missing key throws JSONException, which the
                    // catch below turns into PAY ERROR.
                    signinfo = new JSONObject(payInfo.getExtra_info()).getJSONObject("sign_info");
                    PayReq payReq = new PayReq();
                    payReq.productName = signinfo.getString(GlobalParam.PayParams.PRODUCT_NAME);
                    payReq.productDesc = signinfo.getString(GlobalParam.PayParams.PRODUCT_DESC);
                    payReq.merchantId = signinfo.getString("merchantId");
                    payReq.applicationID = signinfo.getString(GlobalParam.PayParams.APPLICATION_ID);
                    payReq.amount = signinfo.getString(GlobalParam.PayParams.AMOUNT);
                    payReq.requestId = signinfo.getString(GlobalParam.PayParams.REQUEST_ID);
                    payReq.sdkChannel = signinfo.getInt(GlobalParam.PayParams.SDK_CHANNEL);
                    payReq.merchantName = signinfo.getString("merchantName");
                    payReq.country = signinfo.getString("country");
                    payReq.currency = signinfo.getString("currency");
                    payReq.urlVer = signinfo.getString("urlVer");
                    payReq.serviceCatalog = signinfo.getString(GlobalParam.PayParams.SERVICE_CATALOG);
                    // extReserved carries the caller's cp_order_id through the pay request
                    // unchanged.
                    payReq.extReserved = cp_order_id;
                    // Removes every backslash from the signature, e.g. ab\/c becomes ab/c.
                    payReq.sign = signinfo.getString("sign").replace("\\", "");
                    // The saved order id is sign_info's requestId, which icesCheckOrder later
                    // passes to checkpaystatus.
                    PreferencesStorageUtil.setOrderId(activity, signinfo.getString("requestId"));
                    PreferencesStorageUtil.setGoodsCode(activity, GlobalParam.getGoodsCode);
                    HMSAgent.Pay.pay(payReq, new PayHandler() {
                        @Override
                        public void onResult(int rtnCode, PayResultInfo rtnData) {
                            // rtnCode 0 with data: clear the saved order, then confirm with the
                            // server; only a status of exactly "success" yields PAY SUCCESS with
                            // the order number in extra under "orderid".
                            if (rtnCode == 0 && rtnData != null) {
                                PreferencesStorageUtil.setOrderId(activity, "");
                                PreferencesStorageUtil.setGoodsCode(activity, "");
                                CommonRequestUtils.checkpaystatus(GlobalParam.CPOrderid, new BasicCallBack() {
                                    @Override
                                    public void onSucc(String status) {
                                        if (status.equals("success")) {
                                            //支付成功
                                            HashMap<String, Object> extra = new HashMap<>();
                                            extra.put("orderid", GlobalParam.CPOrderid);
                                            BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.SUCCESS, extra);
                                        } else {
                                            HashMap<String, Object> extra = new HashMap<>();
                                            extra.put("error", "POLYSDKcheckpaystatus||" + status);
                                            BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
                                        }
                                    }

                                    @Override
                                    public void onFail(String code, String message) {
                                        HashMap<String, Object> extra = new HashMap<>();
                                        extra.put("error", "POLYSDKcheckpaystatus" + code + "||" + message);
                                        BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
                                    }

                                    @Override
                                    public void onNetworkDisconnect() {
                                        HashMap<String, Object> extra = new HashMap<>();
                                        extra.put("error", "POLYSDKcheckpaystatus无法连接服务器");
                                        BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
                                    }
                                });
                            } else if (rtnCode != -1005 && rtnCode != 30002 && rtnCode != 30005) {
                                PreferencesStorageUtil.setOrderId(activity, "");
                                PreferencesStorageUtil.setGoodsCode(activity, "");
                                showLog("game pay: onResult: pay fail=" + rtnCode);
                                HashMap<String, Object> extra = new HashMap<>();
                                extra.put("error", "POLYSDKSDK onResult: pay fail=" + rtnCode);
                                BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.FAILED, extra);
                            } else {
                                PreferencesStorageUtil.setOrderId(activity, "");
                                PreferencesStorageUtil.setGoodsCode(activity, "");
                                CommonRequestUtils.checkpaystatus(GlobalParam.CPOrderid, new BasicCallBack() {
                                    @Override
                                    public void onSucc(String status) {
                                        if (status.equals("success")) {
                                            //支付成功
                                            HashMap<String, Object> extra = new HashMap<>();
                                            BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.SUCCESS, extra);
                                        } else {
                                            HashMap<String, Object> extra = new HashMap<>();
                                            extra.put("error", "POLYSDKcheckpaystatus||" + status);
                                            BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
                                        }
                                    }

                                    @Override
                                    public void onFail(String code, String message) {
                                        HashMap<String, Object> extra = new HashMap<>();
                                        extra.put("error", "POLYSDKcheckpaystatus" + code + "||" + message);
                                        BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
                                    }

                                    @Override
                                    public void onNetworkDisconnect() {
                                        HashMap<String, Object> extra = new HashMap<>();
                                        extra.put("error", "POLYSDKcheckpaystatus无法连接服务器");
                                        BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
                                    }
                                });
                            }
                        }
                    });
                } catch (JSONException e) {
                    // Every key is read before setOrderId, so when this catch runs nothing has
                    // been saved to preferences and HMSAgent was never called.
                    HashMap<String, Object> extra = new HashMap<>();
                    extra.put("error", "POLYSDKgetGoodsPayInfoJSON||" + e.getMessage());
                    BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
                }
            }

            @Override
            public void onFail(String code, String message) {
                // Server errors before payment are ERROR; FAILED is used only for a pay result
                // code from HMSAgent.
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("error", "POLYSDKgetGoodsPayInfo" + code + "||" + message);
                BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
            }

            @Override
            public void onNetworkDisconnect() {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("error", "POLYSDKgetGoodsPayInfo无法连接服务器");
                BradariaState.sendBroadcast(activity, BradariaState.ACTION.PAY, BradariaState.STATE.ERROR, extra);
            }
        });
    }

    /**
     * Requests the goods list and broadcasts it as a Serializable under "goods" inside a Bundle,
     * which sits in extra under "goodsList", so receivers must unwrap both levels.
     */
    public static void icesShopList(final Activity activity) {
        CommonRequestUtils.getGoodsList(new GetGoodsListCallBack() {
            @Override
            public void onSucc(ArrayList<GoodsInfo> goodsInfo) {
                HashMap<String, Object> extra = new HashMap<>();
                Bundle bundle = new Bundle();
                bundle.putSerializable("goods", goodsInfo);
                extra.put("goodsList", bundle);
                BradariaState.sendBroadcast(activity, BradariaState.ACTION.SHOPLIST, BradariaState.STATE.SUCCESS, extra);
            }

            @Override
            public void onFail(String code, String message) {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("error", "POLYSDKgetGoodsList" + code + "||" + message);
                BradariaState.sendBroadcast(activity, BradariaState.ACTION.SHOPLIST, BradariaState.STATE.ERROR, extra);
            }

            @Override
            public void onNetworkDisconnect() {
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("error", "POLYSDKgetGoodsList无法连接服务器");
                BradariaState.sendBroadcast(activity, BradariaState.ACTION.SHOPLIST, BradariaState.STATE.ERROR, extra);
            }
        });
    }

    /**
     * Empty body: no request is made and no broadcast is sent; icesShopDetail and icesSwitch are
     * the same.
     */
    public static void icesUserInfo(Activity activity, String token) {

    }

    public static void icesShopDetail(Activity activity, String goodCode) {

    }

    /**
     * Reports LOGOUT SUCCESS immediately with an empty extra map; no HMSAgent or server call is
     * made.
     */
    public static void icesLogout(Activity activity) {
        BradariaState.sendBroadcast(activity, BradariaState.ACTION.LOGOUT, BradariaState.STATE.SUCCESS, new HashMap<String, Object>());
    }

    public static void icesSwitch(Activity activity) {

    }

    /**
     * Asks the player to confirm exit: the positive button reports EXIT SUCCESS, the negative one
     * dismisses and reports EXIT CANCEL. Only the two buttons broadcast, so closing the dialog
     * another way reports nothing, and nothing here ends the Activity.
     */
    public static void icesExit(final Activity activity) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("是否退出游戏");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                BradariaState.sendBroadcast(activity, BradariaState.ACTION.EXIT, BradariaState.STATE.SUCCESS, new HashMap<String, Object>());
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                BradariaState.sendBroadcast(activity, BradariaState.ACTION.EXIT, BradariaState.STATE.CANCEL, new HashMap<String, Object>());
            }
        });
        dialog.show();
    }

    /**
     * Constant strings returned as is; nothing else in this class reads them.
     */
    public static String icesSDKVersion() {
        return "2.5.3.302";
    }

    public static String icesChannel() {
        return "huawei";
    }

    /**
     * As a side effect records goodsCode in GlobalParam.getGoodsCode, which icesPay then saves
     * with the order, so call this before icesPay; returns the mapped id, or null when the code
     * has no entry.
     */
    public static String icesGetGoodsId(String goodsCode) {
        GlobalParam.getGoodsCode = goodsCode;
        return GlobalParam.goodsId.get(goodsCode);
    }

    /**
     * Recovers an order that icesPay left saved when no pay result arrived: if a saved order id
     * exists, both saved values are cleared first, then the server status is checked and callBack
     * gets the saved goods code on success. With no saved order only a log line is written and
     * callBack is never called.
     */
    public static void icesCheckOrder(Activity activity , final com.bradaria.thirdsdk.PolyCallback.BasicCallBack callBack) {
        final String orderid = PreferencesStorageUtil.getOrderId(activity);
        // Kept in a static so the server callback can reach it; a second icesCheckOrder before the
        // first answers replaces it.
        GlobalParam.returnGoodsCode =  PreferencesStorageUtil.getGoodsCode(activity);
        Log.e("POLYSDK", orderid + "||" + GlobalParam.returnGoodsCode);
        if (!orderid.equals("")) {
            // Because clearing happens before the server answers, a failed check is not tried
            // again on the next call.
            PreferencesStorageUtil.setOrderId(activity, "");
            PreferencesStorageUtil.setGoodsCode(activity, "");
            CommonRequestUtils.checkpaystatus(orderid, new BasicCallBack() {
                @Override
                public void onSucc(String status) {
                    if (status.equals("success")) {
                        //支付成功
                        callBack.onSucc(GlobalParam.returnGoodsCode);
                    } else {
                        callBack.onFail("error", "POLYSDKcheckpaystatus||" + status);
                    }
                }

                @Override
                public void onFail(String code, String message) {
                    // Server failures keep their own code; a non-success status and a disconnect
                    // both use the code "error".
                    callBack.onFail(code, "POLYSDKcheckpaystatus||" + message);
                }

                @Override
                public void onNetworkDisconnect() {
                    callBack.onFail("error", "POLYSDKcheckpaystatus||无法链接服务器");
                }
            });
        }else{
            Log.e("POLYSDK","不存在漏单");
        }
    }
}
