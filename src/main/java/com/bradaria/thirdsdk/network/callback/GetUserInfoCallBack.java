/*
 * Listener for the user-info request, receiving a parsed UserInfo, a failure or a network loss.
 */
package com.bradaria.thirdsdk.network.callback;

import com.bradaria.thirdsdk.network.customtype.UserInfo;

public interface GetUserInfoCallBack {
    void onSucc(UserInfo userInfo);

    void onFail(String state,String errorMsg);

    void onNetworkDisconnect();
}
