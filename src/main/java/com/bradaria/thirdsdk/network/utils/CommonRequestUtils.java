/*
 * Wraps each server call: it builds an OkHttp form body, posts it through ApiRequest's release
 * URL, and adapts the generic Callback to a typed listener. On success, the response text must be
 * a JSON object whose data member is then passed on, either raw or through JsonToCustomType. A
 * parse failure becomes onFail with state -100000 and a message naming the method, while transport
 * failures and network loss pass through unchanged. Several calls read the channel and game ids
 * from GlobalParam, so those must be set first.
 */
package com.bradaria.thirdsdk.network.utils;

import android.util.Log;

import com.bradaria.thirdsdk.GlobalParam;
import com.bradaria.thirdsdk.network.callback.BasicCallBack;
import com.bradaria.thirdsdk.network.callback.Callback;
import com.bradaria.thirdsdk.network.callback.GetGoodsListCallBack;
import com.bradaria.thirdsdk.network.callback.GetGoodsPayInfoCallBack;
import com.bradaria.thirdsdk.network.callback.GetUserInfoCallBack;
import com.bradaria.thirdsdk.network.customtype.PayInfo;
import com.bradaria.thirdsdk.network.customtype.UrlType;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonRequestUtils {
    /**
     * The user token travels under the form key extra_info; FormBody needs every value to be
     * non-null.
     */
    public static void getUserInfo(final String channel_id,final String game_id,final String user_token, final GetUserInfoCallBack callback){
        RequestBody mbody = new FormBody.Builder()
                .add("channel_id",channel_id)
                .add("game_id",game_id)
                .add("extra_info",user_token)
                .build();
        // A raw anonymous Callback, so its mType is Object.class.
        ApiRequest.releasePost(UrlType.getuserinfo,mbody,new Callback() {
            @Override
            public void onSucc(Object result) {
                try{
                    // getString throws JSONException when data is missing, and that lands in the
                    // catch below.
                    JSONObject jo = new JSONObject(result.toString());
                    String json_data = jo.getString("data");
                    // channel_id is forwarded, but UserInfoParse reads only user_name and user_id
                    // from data.
                    callback.onSucc(JsonToCustomType.UserInfoParse(channel_id,json_data));
                } catch (JSONException e){
                    // -100000 is this class's state for a response that could not be parsed; every
                    // method uses it.
                    callback.onFail("-100000","getuserinfo解析json异常");
                    Log.e("JsonException",e.toString());
                }
            }

            @Override
            public void onFailed(String state, String errorMsg) {
                // Transport failures reach the listener with their state and message untouched.
                callback.onFail(state,errorMsg);
            }

            @Override
            public void onNetworkDisconnect() {
                callback.onNetworkDisconnect();
            }
        });
    }

    public static void checkLoginToken(final String user_token, final BasicCallBack callback){
        // The channel and game ids come from GlobalParam here, unlike getUserInfo, which takes
        // them as arguments.
        RequestBody mbody = new FormBody.Builder()
                .add("channel_id",GlobalParam.channel_id)
                .add("game_id",GlobalParam.Game_id)
                .add("extra_info",user_token)
                .build();
        ApiRequest.releasePost(UrlType.checklogin,mbody,new Callback() {
            @Override
            public void onSucc(Object result) {
                try{
                    JSONObject jo = new JSONObject(result.toString());
                    String json_data = jo.getString("data");
                    // The data member is handed over as text, without further parsing.
                    callback.onSucc(json_data);
                } catch (JSONException e){
                    callback.onFail("-100000","checkLoginToken解析json异常");
                    Log.e("JSONException",e.toString());
                }

            }

            @Override
            public void onFailed(String state, String errorMsg) {
                callback.onFail(state,errorMsg);
            }

            @Override
            public void onNetworkDisconnect() {
                callback.onNetworkDisconnect();
            }
        });
    }

    public static void getGoodsList(final GetGoodsListCallBack callback){
        RequestBody mBody = new FormBody.Builder()
                .add("channel_id",GlobalParam.channel_id)
                .add("game_id",GlobalParam.Game_id)
                .build();
        // No token is sent; the list depends only on the channel and game id.
        ApiRequest.releasePost(UrlType.getgoodsinfo,mBody,new Callback<Object>() {
            @Override
            public void onSucc(Object result) {
                try{
                    JSONObject jo = new JSONObject(result.toString());
                    String json_data = jo.getString("data");
                    // Parsing also rebuilds GlobalParam.goodsId, so a failure here can leave that
                    // map partly filled.
                    callback.onSucc(JsonToCustomType.GoodsInfoParse(json_data));
                } catch (JSONException e){
                    callback.onFail("-100000","getGoodsList解析json异常");
                    Log.e("JSONException",e.toString());
                }
            }

            @Override
            public void onFailed(String state, String errorMsg) {
                callback.onFail(state,errorMsg);
            }

            @Override
            public void onNetworkDisconnect() {
                // Network loss is reported apart from onFail, so listeners handle it in its own
                // method.
                callback.onNetworkDisconnect();
            }
        });
    }

    public static void getGoodsPayInfo(String goods_id,String requestString,String versionCode,final GetGoodsPayInfoCallBack callback){
        // object is the outer extra_info payload; obj is nested inside it as a string.
        JSONObject object = new JSONObject();
        JSONObject obj = new JSONObject();
        try {
            obj.put("unique_id",GlobalParam.analytics.getFingerprint());
            object.put("user_extra",requestString);
            // obj is stored as its JSON text, so the server receives it as a quoted string inside
            // extra_info rather than as a nested object.
            object.put("user_unique_identifier",obj.toString());
            Log.e("POLYSDK",object.toString());
            // versionCode is sent under game_version.
            RequestBody mBody = new FormBody.Builder()
                    .add("channel_id",GlobalParam.channel_id)
                    .add("game_id",GlobalParam.Game_id)
                    .add("goods_id",goods_id)
                    .add("game_version",versionCode)
                    .add("extra_info",object.toString())
                    .build();
            ApiRequest.releasePost(UrlType.getpayinfo,mBody,new Callback<Object>() {
                @Override
                public void onSucc(Object result) {
                    try{
                        JSONObject jo = new JSONObject(result.toString());
                        String json_data = jo.getString("data");
                        // PayInfoParse throws on any missing key, so the listener gets either a
                        // full PayInfo or onFail.
                        PayInfo payInfo = JsonToCustomType.PayInfoParse(json_data);
                        callback.onSucc(payInfo);
                    } catch (JSONException e){
                        callback.onFail("-100000","getGoodsPayInfo解析json异常");
                        Log.e("JSONException",e.toString());
                    }
                }

                @Override
                public void onFailed(String state, String errorMsg) {
                    callback.onFail(state,errorMsg);
                }

                @Override
                public void onNetworkDisconnect() {
                    callback.onNetworkDisconnect();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    public static void checkpaystatus(String order_number,final BasicCallBack callback){
        // Only the game id and order number are sent; the channel id is not part of this request.
        RequestBody mBody = new FormBody.Builder()
                .add("game_id",GlobalParam.Game_id)
                .add("order_number",order_number)
                .build();
        ApiRequest.releasePost(UrlType.checkpaystatus, mBody, new Callback<Object>() {
            @Override
            public void onSucc(Object result) {
                try{
                    JSONObject jo = new JSONObject(result.toString());
                    String json_data = jo.getString("data");
                    // The raw data text goes to the listener, and its meaning is left to the
                    // caller.
                    callback.onSucc(json_data);
                } catch (JSONException e){
                    callback.onFail("-100000","checkpaystatus解析json异常");
                    Log.e("JsonException",e.toString());
                }

            }

            @Override
            public void onFailed(String state, String errorMsg) {
                callback.onFail(state,errorMsg);
            }

            @Override
            public void onNetworkDisconnect() {
                callback.onNetworkDisconnect();
            }
        });
    }

    public static void CreateOrder(String uid,String amount,String p_type,String extra,final BasicCallBack callback){
        // Unlike the other calls, no channel or game id is added; all four values come from the
        // caller.
        RequestBody mBody = new FormBody.Builder()
                .add("uid",uid)
                .add("amount",amount)
                .add("p_type",p_type)
                .add("extra",extra)
                .build();
        // amount and p_type are posted as given, with no check on their format here.
        ApiRequest.releasePost(UrlType.createorder,mBody,new Callback<Object>() {
            @Override
            public void onSucc(Object result) {
                try{
                    JSONObject jo = new JSONObject(result.toString());
                    String json_data = jo.getString("data");
                    callback.onSucc(json_data);
                } catch (JSONException e){
                    callback.onFail("-100000","CreateOrder解析json异常");
                    Log.e("JsonException",e.toString());
                }

            }

            @Override
            public void onFailed(String state, String errorMsg) {
                callback.onFail(state,errorMsg);
            }

            @Override
            public void onNetworkDisconnect() {
                callback.onNetworkDisconnect();
            }
        });
    }

}
