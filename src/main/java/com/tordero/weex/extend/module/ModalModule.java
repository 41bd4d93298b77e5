/*
 * Bridges Weex JavaScript calls to native modal UI: a short toast, plus three dialog variants
 * built on one ShopDialog whose left button acts as cancel and right button as OK. Each dialog
 * method parses its options JSON, reads message, okTitle and cancelTitle, and shows the dialog
 * only when the instance context is an Activity and parsing yields an object. A button click
 * passes that button's label to the JS callback, then dismisses the dialog. The variants differ in
 * their label defaults and in whether cancel calls back.
 */
package com.tordero.weex.extend.module;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;
import com.tordero.shop.common.view.ShopDialog;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class ModalModule extends WXModule {

    /**
     * Accepts either a JSON object with a message field or plain text.
     */
    @JSMethod
    public void toast(String params) {
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            JSONObject jsonObject = JsonUtils.parseObject(params, JSONObject.class);
            // When parsing yields null, the raw string is shown instead, so toast("Saved") shows
            // Saved; an empty string shows nothing.
            if (jsonObject == null) {
                if (!TextUtils.isEmpty(params)) {
                    Toast.makeText(mWXSDKInstance.getContext().getApplicationContext(), params, Toast.LENGTH_SHORT).show();
                }
            } else {
                String message = jsonObject.getString("message");
                if (!TextUtils.isEmpty(message)) {
                    Toast.makeText(mWXSDKInstance.getContext().getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @JSMethod
    public void alert(String options, final JSCallback callback) {
        // Only an Activity is used, since the dialog is shown on one; any other context just logs
        // and shows nothing.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            JSONObject jsonObject = JsonUtils.parseObject(options, JSONObject.class);
            if (jsonObject != null) {
                String ok = jsonObject.getString("okTitle");
                // A missing or empty okTitle falls back to a fixed default label, so
                // {"message":"Hi"} gives a single button with that label.
                if (TextUtils.isEmpty(ok)) {
                    ok = "确定";
                }
                // The lambda needs an effectively final copy because ok may be reassigned above.
                final String finalOk = ok;
                final ShopDialog dialog = new ShopDialog();
                dialog.setContent(jsonObject.getString("message"));
                // The callback gets the button label as a string, not a boolean.
                dialog.setRightClickListener(v -> {//注意：OK按钮业务默认实现会调用上面的回调函数
                    if (callback != null) {
                        callback.invoke(finalOk);
                    }
                    dialog.dismiss();
                });
                dialog.setRightText(ok);
                dialog.show((Activity) mWXSDKInstance.getContext());
            }
        } else {
            LogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    @JSMethod
    public void confirm(String options, final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            JSONObject jsonObject = JsonUtils.parseObject(options, JSONObject.class);
            if (jsonObject != null) {
                final ShopDialog dialog = new ShopDialog();
                dialog.setContent(jsonObject.getString("message"));

                // Both titles have defaults here, so both buttons are always set up: cancel only
                // dismisses, while OK also invokes the callback.
                String cancel = TextUtils.isEmpty(jsonObject.getString("cancelTitle")) ? "取消" : jsonObject.getString("cancelTitle");
                final String finalOk = TextUtils.isEmpty(jsonObject.getString("okTitle")) ? "确定" : jsonObject.getString("okTitle");

                if (!TextUtils.isEmpty(cancel)) {
                    // Cancel deliberately leaves the callback unused, so JS hears nothing when the
                    // user declines.
                    dialog.setLeftClickListener(v -> {
                        //这里的取消按钮点击不调用回调函数
                        dialog.dismiss();
                    });
                    dialog.setLeftText(cancel);
                }

                if (!TextUtils.isEmpty(finalOk)) {
                    dialog.setRightClickListener(v -> {//注意：OK按钮业务默认实现会调用上面的回调函数
                        if (callback != null) {
                            callback.invoke(finalOk);
                        }
                        dialog.dismiss();
                    });
                    dialog.setRightText(finalOk);
                }
                dialog.show((Activity) mWXSDKInstance.getContext());
            }
        } else {
            LogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }

    @JSMethod
    public void dialog(String options, final JSCallback callback) {
        if (mWXSDKInstance.getContext() instanceof Activity) {
            JSONObject jsonObject = JsonUtils.parseObject(options, JSONObject.class);
            if (jsonObject != null) {
                final ShopDialog dialog = new ShopDialog();
                dialog.setContent(jsonObject.getString("message"));

                // No defaults here: a missing or empty title becomes null and that button is not
                // set up, so {"message":"x","okTitle":"Yes"} configures only the right button.
                String cancel = TextUtils.isEmpty(jsonObject.getString("cancelTitle")) ? null : jsonObject.getString("cancelTitle");
                final String finalOk = TextUtils.isEmpty(jsonObject.getString("okTitle")) ? null : jsonObject.getString("okTitle");

                if (!TextUtils.isEmpty(cancel)) {
                    final String finalCancel = cancel;
                    // Unlike confirm, cancel also reports its own label, so JS tells the choice
                    // apart by comparing the returned string with the titles it sent.
                    dialog.setLeftClickListener(v -> {
                        if (callback != null) {
                            callback.invoke(finalCancel);
                        }
                        dialog.dismiss();
                    });
                    dialog.setLeftText(cancel);
                }

                if (!TextUtils.isEmpty(finalOk)) {
                    dialog.setRightClickListener(v -> {//注意：OK按钮业务默认实现会调用上面的回调函数
                        if (callback != null) {
                            callback.invoke(finalOk);
                        }
                        dialog.dismiss();
                    });
                    dialog.setRightText(finalOk);
                }
                // With neither title given, the dialog is still shown, but none of its buttons are
                // set up by this method.
                dialog.show((Activity) mWXSDKInstance.getContext());
            }
        } else {
            LogUtils.e("[WXModalUIModule] when call alert mWXSDKInstance.getContext() must instanceof Activity");
        }
    }
}
