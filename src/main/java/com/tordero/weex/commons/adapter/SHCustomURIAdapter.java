/*
 * Rewrites URIs requested by Weex into absolute ones. Protocol-relative URIs get a scheme chosen
 * by whether the service supports HTTPS. Relative paths without a host are joined to the service's
 * default host.
 */
package com.tordero.weex.commons.adapter;

import android.net.Uri;
import android.text.TextUtils;

import com.tordero.weex.SHWeexManager;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.URIAdapter;

public class SHCustomURIAdapter implements URIAdapter {
    @Override
    public Uri rewrite(WXSDKInstance wxsdkInstance, String type, Uri uri) {
        // A null URI is passed back as null.
        if (uri == null){
            return null;
        }
        // All prefix checks below use this trimmed string form.
        String uriStr = uri.toString().trim();

        if (uriStr.startsWith("//")) {
            //自动添加 https 或者 http 前缀
            if (SHWeexManager.get().getService().isSupportHttps()) {
                uriStr = "https:" + uriStr;
            } else {
                uriStr = "http:" + uriStr;
            }
            uri = Uri.parse(uriStr);
        } else if  (type != "image") {
            if (!uriStr.startsWith("http://") && !uriStr.startsWith("https://")) {
                Uri tmpUri = Uri.parse(uriStr);
                if (TextUtils.isEmpty(tmpUri.getHost())) {
                    String url = "";
                    // Exactly one slash is kept at the join: host H/ with path /p gives H/p, and
                    // host H with path p also gives H/p.
                    if (SHWeexManager.get().getService().getDefaultHost().endsWith("/")) {
                        if (uriStr.startsWith("/")) {
                            url = SHWeexManager.get().getService().getDefaultHost() + uriStr.substring(1);
                        } else {
                            url = SHWeexManager.get().getService().getDefaultHost() + uriStr;
                        }
                    } else {
                        if (uriStr.startsWith("/")) {
                            url = SHWeexManager.get().getService().getDefaultHost() + uriStr;
                        } else {
                            url = SHWeexManager.get().getService().getDefaultHost() + "/" + uriStr;
                        }
                    }
                    uri = Uri.parse(url);
                }
            }
        }

        return uri;
    }
}
