/*
 * Posts a completed task type to the jewel service and shows the server's message as a toast when
 * the call succeeds.
 */
package com.tordero.shop.common.request;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.util.ToastUtils;

/**
 * 完成任务（点赞 5、评论 6、看直播 7）领宝石；服务端给出的提示语直接显示。
 */
public class JewelRequest extends SHPostRequest<Object> {

    @Override
    protected Class<Object> getDataClass() {
        return Object.class;
    }

    @Override
    protected TypeReference<Object> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getJewelHost() + "api/jewel/task";
    }

    /**
     * Params are cleared first so that a reused instance does not send an earlier type along with
     * the new one.
     */
    public void requestJewel(Context context, int type) {
        clearParams();
        addParam("type", type);
        setCallBack(new AbsRequestCallback<SHResponse<Object>>() {
            @Override
            public void onResponseSuccess(SHResponse<Object> response) {
                // Nothing is shown on failure or when the message is empty; errors are only logged
                // by the base callback.
                if (response.isSuccess && !TextUtils.isEmpty(response.msg)) {
                    ToastUtils.toast(response.msg);
                }
            }
        });
        start();
    }
}
