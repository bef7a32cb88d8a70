/*
 * Converts the data text of server responses into SDK types using org.json. Each parser uses
 * getString for every field it needs, so any missing key throws JSONException, and the caller's
 * catch turns it into a failure. GoodsInfoParse also refreshes the shared GlobalParam.goodsId
 * lookup as a side effect.
 */
package com.bradaria.thirdsdk.network.utils;

import com.bradaria.thirdsdk.GlobalParam;
import com.bradaria.thirdsdk.GoodsInfo;
import com.bradaria.thirdsdk.network.customtype.PayInfo;
import com.bradaria.thirdsdk.network.customtype.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonToCustomType {



    /**
     * channel is accepted but not read; only user_name and user_id are copied.
     */
    public static UserInfo UserInfoParse(String channel, String data) throws JSONException {
        UserInfo userInfo = new UserInfo();
        JSONObject mjo = new JSONObject(data);
        userInfo.setUser_name(mjo.getString("user_name"));
        userInfo.setUser_id(mjo.getString("user_id"));
        return userInfo;
    }

    public static ArrayList<GoodsInfo> GoodsInfoParse(String jsondata) throws JSONException{
        ArrayList<GoodsInfo> goodsInfoArray= new ArrayList<GoodsInfo>();
        JSONArray jsonarray = new JSONArray(jsondata);

        // Replaced before the loop, so goods from an earlier list are dropped even if this parse
        // fails later.
        GlobalParam.goodsId =new HashMap<>();
        for(int i =0;i<jsonarray.length();i++){
            GoodsInfo goodsInfo = new GoodsInfo();
            JSONObject jo = jsonarray.getJSONObject(i);
            goodsInfo.setGoodsId(jo.getString("id"));
            goodsInfo.setGoodsCode(jo.getString("code"));
            // Keyed by code, with the id as value: for example, {"id":"7","code":"gem"} adds gem
            // mapped to 7, and a repeated code keeps the last id.
            GlobalParam.goodsId.put(goodsInfo.getGoodsCode(),goodsInfo.getGoodsId());
            goodsInfo.setGoodsName(jo.getString("name"));
            goodsInfo.setGoodsDesc(jo.getString("describe"));
            goodsInfo.setGoodsPrice(jo.getString("price"));
            goodsInfo.setDiscount_price(jo.getString("discount_price"));
            goodsInfo.setExtra(jo.getString("extra_field"));
            goodsInfoArray.add(goodsInfo);


        }
        return goodsInfoArray;
    }


    public static PayInfo PayInfoParse(String jsondata) throws JSONException{
        // data must be a JSON object here, not an array as in GoodsInfoParse.
        JSONObject data = new JSONObject(jsondata);
        PayInfo payInfo = new PayInfo();
        payInfo.setOrder_number(data.getString("order_number"));
        payInfo.setPrice(data.getString("price"));
        payInfo.setName(data.getString("name"));
        payInfo.setDescribe(data.getString("describe"));
        payInfo.setDiscount_price(data.getString("discount_price"));
        payInfo.setExtra_info(data.getString("extra_info"));
        payInfo.setNotify_url(data.getString("callback_url"));
        return payInfo;
    }


}
