/*
 * Stand-in for the Weex SDK (pre-0.19): see WXSDKInstance. The pages alive now.
 */
package com.taobao.weex.ui;

import com.taobao.weex.WXSDKInstance;

import java.util.ArrayList;
import java.util.List;

public class WXRenderManager {

    private final List<WXSDKInstance> instances = new ArrayList<>();

    /**
     * No pages gives an empty list here, unlike Weex, which returns null.
     */
    public synchronized List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(instances);
    }

    public synchronized void registerInstance(WXSDKInstance instance) {
        instances.add(instance);
    }

    public synchronized void removeRenderStatement(String instanceId) {
        for (int i = instances.size() - 1; i >= 0; i--) {
            if (instances.get(i).getInstanceId().equals(instanceId)) {
                instances.remove(i);
            }
        }
    }
}
