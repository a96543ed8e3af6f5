// Stand-in for the Weex engine (com.taobao.weex): the JS function a page passed to a module.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
