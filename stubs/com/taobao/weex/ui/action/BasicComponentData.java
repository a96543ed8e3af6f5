// Stand-in for the Weex engine (com.taobao.weex): what a page says about one tag: its ref, its
// attributes and its styles.
package com.taobao.weex.ui.action;

import com.taobao.weex.dom.WXStyle;

import java.util.HashMap;
import java.util.Map;

public class BasicComponentData<T> {
    public final String mRef;
    private final Map<String, Object> mAttrs = new HashMap<>();
    private final WXStyle mStyles = new WXStyle();

    public BasicComponentData(String ref) {
        mRef = ref;
    }

    public Map<String, Object> getAttrs() {
        return mAttrs;
    }

    public WXStyle getStyles() {
        return mStyles;
    }
}
