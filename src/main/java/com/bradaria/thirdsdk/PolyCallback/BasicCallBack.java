/*
 * Outcome listener: success text, failure with state and message, or lost network.
 */
package com.bradaria.thirdsdk.PolyCallback;

public interface BasicCallBack {
    void onSucc(String msg);
    void onFail(String state,String errorMsg);
    void onNetworkDisconnect();
}
