package com.huawei.android.hms.agent.common.handler;

/** Stand-in for HMS Agent's connect callback (see HMSAgent). */
public interface ConnectHandler {
    void onConnect(int rst);
}
