package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

/** Stand-in for HMS Agent's game login callback (see HMSAgent). */
public interface LoginHandler {
    void onResult(int rst, GameUserData gameUserData);

    void onChange();
}
