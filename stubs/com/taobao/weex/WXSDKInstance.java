// Stand-in for the Weex engine (com.taobao.weex): one page. It holds the context, the bundle URL,
// the options, the script it was given, its components and event listeners; render runs no JavaScript
// and draws nothing.
package com.taobao.weex;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    /** What the page's JS would receive: ref is null for global events and callbacks. */
    public interface EventListener {
        void onEvent(String ref, String type, Object data);
    }

    private static int sNextId = 1;

    private final Context mContext;
    private final String mInstanceId;
    private final List<EventListener> mListeners = new ArrayList<>();
    private final List<WXComponent> mComponents = new ArrayList<>();
    private WXComponent mRootComponent;
    private IWXRenderListener mRenderListener;
    private String mBundleUrl;
    private String mTemplate;
    private Map<String, Object> mOptions;

    public WXSDKInstance(Context context) {
        mContext = context;
        synchronized (WXSDKInstance.class) {
            mInstanceId = String.valueOf(sNextId++);
        }
        WXSDKManager.getInstance().instances.put(mInstanceId, this);
    }

    public Context getContext() {
        return mContext;
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    /** The first component created without a parent. */
    public WXComponent getRootComponent() {
        return mRootComponent;
    }

    /** Pages are laid out on a 750-unit wide viewport. */
    public int getInstanceViewPortWidth() {
        return 750;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    /** The script given to render, or null. */
    public String getTemplate() {
        return mTemplate;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void addEventListener(EventListener listener) {
        mListeners.add(listener);
    }

    /** Keeps the page name as bundle URL; an empty bundle is reported as a render error. */
    public void render(String pageName, String template, Map<String, Object> options, String jsonInitData) {
        mBundleUrl = pageName;
        mTemplate = template;
        mOptions = options;
        if (TextUtils.isEmpty(template)) {
            if (mRenderListener != null) mRenderListener.onException(this, "-1", "empty bundle: " + pageName);
            return;
        }
        rendered();
    }

    /** Keeps the URL; nothing is downloaded. */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData) {
        mBundleUrl = url;
        mOptions = options;
        rendered();
    }

    private void rendered() {
        if (mRenderListener == null) return;
        mRenderListener.onViewCreated(this, new RenderContainer(mContext));
        mRenderListener.onRenderSuccess(this, 0, 0);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        fireEvent(null, eventName, params);
    }

    public void fireEvent(String ref, String type, Object data) {
        for (EventListener l : new ArrayList<>(mListeners)) l.onEvent(ref, type, data);
    }

    /** Called by WXComponent's constructor. */
    public void addComponent(WXComponent component, boolean root) {
        mComponents.add(component);
        if (root && mRootComponent == null) mRootComponent = component;
    }

    public void onActivityStart() {
        for (WXComponent c : new ArrayList<>(mComponents)) c.onActivityStart();
    }

    public void onActivityResume() {
        for (WXComponent c : new ArrayList<>(mComponents)) c.onActivityResume();
    }

    public void onActivityPause() {
        for (WXComponent c : new ArrayList<>(mComponents)) c.onActivityPause();
    }

    public void onActivityStop() {
        for (WXComponent c : new ArrayList<>(mComponents)) c.onActivityStop();
    }

    public void onActivityDestroy() {
        for (WXComponent c : new ArrayList<>(mComponents)) {
            c.onActivityDestroy();
            c.destroy();
        }
        mComponents.clear();
        mListeners.clear();
        WXSDKManager.getInstance().instances.remove(mInstanceId);
    }
}
