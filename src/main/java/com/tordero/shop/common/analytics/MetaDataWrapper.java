/*
 * One batch of MetaData records; serialized, it becomes an object whose only key is data.
 */
package com.tordero.shop.common.analytics;

import java.util.List;

/**
 * 上传的一批记录：{"data":[...]}
 */
public class MetaDataWrapper {

    private List<MetaData> data;

    public List<MetaData> getData() {
        return data;
    }

    public void setData(List<MetaData> data) {
        this.data = data;
    }
}
