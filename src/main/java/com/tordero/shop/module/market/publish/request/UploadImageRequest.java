/*
 * Describes a multipart POST request to the market image upload endpoint, parsing the reply into
 * an ImageBean.
 */
package com.tordero.shop.module.market.publish.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHPostRequest;
import com.tordero.shop.module.market.im.bean.ImageBean;

public class UploadImageRequest extends SHPostRequest<ImageBean> {
    @Override
    protected Class<ImageBean> getDataClass() {
        return ImageBean.class;
    }

    @Override
    protected TypeReference<ImageBean> getDataTypeReference() {
        return null;
    }

    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getShopMobileHost() + "api/image/market/upload";
    }

    /**
     * This is the only request in this package that reports itself as multipart, the body form
     * used to carry file bytes alongside other fields.
     */
    @Override
    protected boolean isMultipartRequest() {
        return true;
    }
}
