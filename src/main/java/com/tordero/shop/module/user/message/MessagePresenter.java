/*
 * Loads the message list with MessageRequest as soon as the page starts and passes it to the view
 * model. deleteMessage sends a delete request and, on success, reruns the base request to reload
 * the whole list.
 */
package com.tordero.shop.module.user.message;

import com.tordero.network.base.BaseRequest;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.request.AbsRequestCallback;
import com.tordero.shop.common.request.SHResponse;
import com.tordero.shop.module.user.message.entities.MessageResult;
import com.tordero.shop.module.user.message.request.MessageDeleteRequest;
import com.tordero.shop.module.user.message.request.MessageRequest;

/**
 * 消息列表：进入页面时加载，删除后重新加载。
 */
public class MessagePresenter extends BasePresenter<MessageViewModel, SHResponse<MessageResult>> {

    /**
     * Created on the first delete and reused for later ones.
     */
    MessageDeleteRequest messageDeleteRequest;

    public MessagePresenter(MessageViewModel viewModel) {
        super(viewModel);
    }

    @Override
    public BaseRequest getRequest() {
        return new MessageRequest();
    }

    @Override
    public boolean requestOnStart() {
        return true;
    }

    @Override
    public void responseSuccess(SHResponse<MessageResult> response) {
        // A successful response with null data is handled like a failure and shows the response
        // message as a toast.
        if (response.isSuccess && response.data != null) {
            viewModel.showMessages(response.data.list);
        } else {
            viewModel.toast(response.msg);
        }
    }

    public void deleteMessage(int messageId) {
        if (messageDeleteRequest == null) {
            messageDeleteRequest = new MessageDeleteRequest();
        }
        // The callback is replaced on every call, so only the latest one receives the response.
        messageDeleteRequest.setCallBack(new AbsRequestCallback<SHResponse>() {
            @Override
            public void onResponseSuccess(SHResponse response) {
                if (response.isSuccess) {
                    // Reloads from the server instead of removing the item locally.
                    startRequest();
                } else {
                    viewModel.toast(response.msg);
                }
            }
        });
        messageDeleteRequest.start(messageId);
    }
}
