// Stand-in for the Weex engine (com.taobao.weex): requested image quality.
package com.taobao.weex.dom;

public enum WXImageQuality {
    ORIGINAL
}
