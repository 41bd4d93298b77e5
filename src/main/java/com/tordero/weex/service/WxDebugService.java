/*
 * Contract for an optional Weex debug layer: loading debug configs from cache or by request,
 * rewriting the config list, checking launch intents, choosing a config to open automatically,
 * reporting render errors and adjusting the OkHttp client builder. EMPTY implements every method
 * as a no-op or a pass-through.
 */
package com.tordero.weex.service;

import android.content.Intent;
import android.os.Bundle;

import com.tordero.weex.entities.WeexConfig;

import java.util.List;

import okhttp3.OkHttpClient;

public interface WxDebugService {

    /**
     * Reports debug mode off, returns the config list and builder it is given unchanged, finds no
     * auto-jump config (null) and ignores every other call.
     */
    WxDebugService EMPTY = new WxDebugService() {
        @Override
        public boolean isDebugMode() {
            return false;
        }

        @Override
        public void initFromCache(List<WeexConfig> wxConfigList) {

        }

        @Override
        public void requestWeexDebugConfig(List<WeexConfig> wxConfigList) {

        }

        @Override
        public List<WeexConfig> wrapConfigList(List<WeexConfig> configList) {
            return configList;
        }

        @Override
        public void checkDebugIntent(WeexConfig config, Intent intent) {

        }

        @Override
        public WeexConfig findAutoJumpConfig() {
            return null;
        }

        @Override
        public void reportWxRender(String configName, Throwable errCode, Bundle bundle) {
        }

        @Override
        public OkHttpClient.Builder buildClient(OkHttpClient.Builder builder) {
            return builder;
        }
    };

    boolean isDebugMode();

    void initFromCache(List<WeexConfig> wxConfigList);

    void requestWeexDebugConfig(List<WeexConfig> wxConfigList);

    List<WeexConfig> wrapConfigList(List<WeexConfig> configList);

    /**
     * 检查是否启用调试模块
     */
    void checkDebugIntent(WeexConfig weexConfig, Intent intent);

    /**
     * 查找需要自动跳转的调试模块
     */
    WeexConfig findAutoJumpConfig();

    /**
     * 上报wx渲染错误信息
     */
    void reportWxRender(String url, Throwable errorCode, Bundle bundle);

    /**
     * Returns the builder to build the client from; EMPTY returns the one passed in.
     */
    OkHttpClient.Builder buildClient(OkHttpClient.Builder builder);

}
