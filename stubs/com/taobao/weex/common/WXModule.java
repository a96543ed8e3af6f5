// Stand-in for the Weex engine (com.taobao.weex): base of the modules pages require by name.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    /** The page that calls this module; the engine sets it before the first call. */
    public WXSDKInstance mWXSDKInstance;
}
