package com.tordero.shop.module.market.im;

import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

/**
 * 通用回调接口
 */
public interface IUIKitCallback extends IUIKitCallBack {

}
