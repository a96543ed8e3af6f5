// Stand-in for the Weex engine (com.taobao.weex): a tag that holds child tags.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public int getChildCount() {
        return mChildren.size();
    }

    public WXComponent getChild(int index) {
        return mChildren.get(index);
    }

    /** Takes the focus from the children (blur). */
    public void interceptFocus() {
        T host = getHostView();
        if (host == null) return;
        host.setFocusable(true);
        host.setFocusableInTouchMode(true);
        host.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        host.requestFocus();
    }

    /** Lets a child take the focus. */
    public void ignoreFocus() {
        T host = getHostView();
        if (host == null) return;
        host.setFocusable(false);
        host.setFocusableInTouchMode(false);
        host.clearFocus();
    }
}
