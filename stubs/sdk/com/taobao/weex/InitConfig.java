/*
 * Stand-in for the Weex SDK (pre-0.19): see WXSDKInstance. The adapters the engine uses for
 * images, addresses and storage.
 */
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.adapter.URIAdapter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;

public class InitConfig {

    final IWXImgLoaderAdapter imgAdapter;
    final URIAdapter uriAdapter;
    final IWXStorageAdapter storageAdapter;

    private InitConfig(Builder builder) {
        imgAdapter = builder.imgAdapter;
        uriAdapter = builder.uriAdapter;
        storageAdapter = builder.storageAdapter;
    }

    public static class Builder {
        IWXImgLoaderAdapter imgAdapter;
        URIAdapter uriAdapter;
        IWXStorageAdapter storageAdapter;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setURIAdapter(URIAdapter adapter) {
            uriAdapter = adapter;
            return this;
        }

        public Builder setStorageAdapter(IWXStorageAdapter adapter) {
            storageAdapter = adapter;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
