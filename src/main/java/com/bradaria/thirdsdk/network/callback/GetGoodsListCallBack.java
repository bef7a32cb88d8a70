/*
 * Listener for the goods-list request: a parsed GoodsInfo list, a failure state and message, or
 * lost network.
 */
package com.bradaria.thirdsdk.network.callback;

import com.bradaria.thirdsdk.GoodsInfo;

import java.util.ArrayList;

public interface GetGoodsListCallBack {

    void onSucc(ArrayList<GoodsInfo> goodsList);
    void onFail(String state,String errorMsg);
    void onNetworkDisconnect();
}
