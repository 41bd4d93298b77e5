package com.tordero.weex;

import com.tordero.weex.entities.WeexConfig;

import java.util.List;

/**
 * The single method makes this usable as a lambda.
 */
public interface ISHWeexRequestCallback {
    /**
     * webx 请求返回
     *
     * @param configs 请求后返回的列表
     */
    void response(List<WeexConfig> configs);
}
