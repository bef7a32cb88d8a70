/*
 * Outcome listener for CommonRequestUtils calls whose result is the response's raw data string.
 */
package com.bradaria.thirdsdk.network.callback;

public interface BasicCallBack {
    void onSucc(String msg);
    void onFail(String state,String errorMsg);
    void onNetworkDisconnect();
}
