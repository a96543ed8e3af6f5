// Stand-in for the Weex engine (com.taobao.weex): finds live instances by id and delivers events.
package com.taobao.weex;

import java.util.HashMap;
import java.util.Map;

public class WXSDKManager {
    private static final WXSDKManager sManager = new WXSDKManager();
    final Map<String, WXSDKInstance> instances = new HashMap<>();

    public static WXSDKManager getInstance() {
        return sManager;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instances.get(instanceId);
    }

    /** Delivers a component event to the page's listeners; the DOM changes are JS-side only. */
    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params,
                          Map<String, Object> domChanges) {
        WXSDKInstance instance = instances.get(instanceId);
        if (instance != null) instance.fireEvent(ref, type, params);
    }
}
