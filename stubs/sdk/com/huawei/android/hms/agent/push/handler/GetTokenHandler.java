/*
 * Stand-in for the Huawei HMS Agent (see HMSAgent): told how asking for the push token ended; 0 is
 * success.
 */
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rtnCode);
}
