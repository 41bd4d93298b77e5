/*
 * GET request for a sku's document data, aimed at the main host plus the resourceCenter path and
 * parsed into DocumentEntity. Returning null for the type reference leaves DocumentEntity.class as
 * the only parse type it supplies.
 */
package com.tordero.shop.module.detail.document.request;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.TypeReference;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.request.SHGetRequest;
import com.tordero.shop.module.detail.document.entities.DocumentEntity;

public class DocumentRequest extends SHGetRequest<DocumentEntity> {
    @NonNull
    @Override
    protected String getRequestUrl() {
        return SHHost.getMainHost() + "api/shop/sku/resourceCenter";
    }

    @Override
    protected Class<DocumentEntity> getDataClass() {
        return DocumentEntity.class;
    }

    @Override
    protected TypeReference<DocumentEntity> getDataTypeReference() {
        return null;
    }
}
