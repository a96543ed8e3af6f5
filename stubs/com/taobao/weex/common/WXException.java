// Stand-in for the Weex engine (com.taobao.weex): a failed registration.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
