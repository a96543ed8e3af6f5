// Stand-in for the Weex engine (com.taobao.weex): answers a page callback by id; with no JS the
// answer goes to the instance's event listeners (ref null, type = callback id).
package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

public class WXBridgeManager {
    private static final WXBridgeManager sManager = new WXBridgeManager();

    public static WXBridgeManager getInstance() {
        return sManager;
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance != null) instance.fireEvent(null, callbackId, data);
    }
}
