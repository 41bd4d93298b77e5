/*
 * Stand-in for the Weex SDK (pre-0.19), which no registry serves: see WXSDKInstance.
 * One element of a page: its type and attributes.
 */
package com.taobao.weex.dom;

import java.util.HashMap;
import java.util.Map;

public class WXDomObject {

    private final String ref;
    private final String type;
    private final Map<String, Object> attrs = new HashMap<>();

    public WXDomObject(String ref, String type, Map<String, Object> attrs) {
        this.ref = ref;
        this.type = type;
        if (attrs != null) {
            this.attrs.putAll(attrs);
        }
    }

    public String getRef() {
        return ref;
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}
