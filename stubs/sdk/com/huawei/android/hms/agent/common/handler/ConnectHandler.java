/*
 * Stand-in for the Huawei HMS Agent (see HMSAgent): told how connecting ended; 0 is success.
 */
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
