// Stand-in for the Weex engine (com.taobao.weex): one tag of a page and its host view. createView
// makes the host view; events go to the instance's listeners. There is no layout engine.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXStyle;
import com.taobao.weex.layout.ContentBoxMeasurement;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.utils.WXUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class WXComponent<T extends View> {
    public interface OnClickListener {
        void onHostViewClick();
    }

    public interface OnFocusChangeListener {
        void onFocusChange(boolean hasFocus);
    }

    private final WXSDKInstance mInstance;
    private final WXVContainer mParent;
    private final BasicComponentData mBasicComponentData;
    private final Set<String> mEvents = new HashSet<>();
    private final List<OnClickListener> mClickListeners = new ArrayList<>();
    private final List<OnFocusChangeListener> mFocusListeners = new ArrayList<>();
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mParent = parent;
        mBasicComponentData = basicComponentData;
        // Joins the parent's children here, at construction; in Weex the container adds a child
        // itself through addChild.
        if (parent != null) parent.mChildren.add(this);
        instance.addComponent(this, parent == null);
    }

    protected abstract T initComponentHostView(Context context);

    /** What the engine does on create: makes the host view and tells the component. */
    public T createView() {
        mHost = initComponentHostView(getContext());
        onHostViewInitialized(mHost);
        bindData(this);
        return mHost;
    }

    protected void onHostViewInitialized(T host) {
    }

    public void bindData(WXComponent component) {
    }

    public T getHostView() {
        return mHost;
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public String getInstanceId() {
        return mInstance.getInstanceId();
    }

    public WXVContainer getParent() {
        return mParent;
    }

    public String getRef() {
        return mBasicComponentData.mRef;
    }

    public BasicComponentData getBasicComponentData() {
        return mBasicComponentData;
    }

    public WXStyle getStyles() {
        return mBasicComponentData.getStyles();
    }

    public Set<String> getEvents() {
        return mEvents;
    }

    /**
     * Only records the type; Weex's addEvent also wires the host view, such as a click listener
     * for a click event.
     */
    public void addEvent(String type) {
        mEvents.add(type);
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(getRef(), type, params);
    }

    public int getViewPortWidth() {
        return mInstance.getInstanceViewPortWidth();
    }

    public boolean isLayoutRTL() {
        return mHost != null && mHost.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public boolean isDisabled() {
        return WXUtils.getBoolean(mBasicComponentData.getAttrs().get("disabled"), false);
    }

    /** Without a layout engine the position and size are the host view's. */
    public int getAbsoluteX() {
        // getLeft and getTop are offsets within the parent view, so a nested component reports its
        // place in its parent rather than the page-wide position Weex computes.
        return mHost == null ? 0 : mHost.getLeft();
    }

    public int getAbsoluteY() {
        return mHost == null ? 0 : mHost.getTop();
    }

    public float getLayoutWidth() {
        return mHost == null ? 0 : mHost.getWidth();
    }

    public float getLayoutHeight() {
        return mHost == null ? 0 : mHost.getHeight();
    }

    public Rect getComponentSize() {
        return mHost == null ? new Rect() : new Rect(mHost.getLeft(), mHost.getTop(), mHost.getRight(), mHost.getBottom());
    }

    /** Nothing measures here, so the measurement is not kept. */
    public void setContentBoxMeasurement(ContentBoxMeasurement measurement) {
    }

    public void addClickListener(OnClickListener listener) {
        mClickListeners.add(listener);
        if (mHost != null) mHost.setOnClickListener(v -> {
            for (OnClickListener l : mClickListeners) l.onHostViewClick();
        });
    }

    public void addFocusChangeListener(OnFocusChangeListener listener) {
        mFocusListeners.add(listener);
        if (mHost != null) mHost.setOnFocusChangeListener((v, hasFocus) -> {
            for (OnFocusChangeListener l : new ArrayList<>(mFocusListeners)) l.onFocusChange(hasFocus);
        });
    }

    /** Pseudo-class styles (":focus", ...) come from the page's CSS, which is not run here. */
    public void setPseudoClassStatus(String clzName, boolean status) {
    }

    /**
     * Handles no key and always returns false; Weex's base setProperty applies common properties
     * such as disabled, opacity and background color and returns true for them.
     */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    protected Object convertEmptyProperty(String propName, Object originalValue) {
        return originalValue;
    }

    protected boolean isConsumeTouch() {
        return false;
    }

    public void layoutDirectionDidChanged(boolean isRTL) {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
    }

    public void destroy() {
    }
}
