/*
 * Listener for the pay-info request, receiving a parsed PayInfo, a failure or a network loss.
 */
package com.bradaria.thirdsdk.network.callback;

import com.bradaria.thirdsdk.network.customtype.PayInfo;

public interface GetGoodsPayInfoCallBack {

    void onSucc(PayInfo info);
    void onFail(String state,String errorMsg);
    void onNetworkDisconnect();
}
