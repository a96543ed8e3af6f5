// Stand-in for the Weex engine (com.taobao.weex): keeps the modules and components registered by
// name; runs no JavaScript.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> modules = new HashMap<>();
    private static final Map<String, Class<? extends WXComponent>> components = new HashMap<>();
    static Application application;
    static InitConfig config;

    public static void initialize(Application app, InitConfig initConfig) {
        application = app;
        config = initConfig;
    }

    public static void registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || name.isEmpty()) throw new WXException("module name is empty");
        modules.put(name, moduleClass);
    }

    public static void registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || type.isEmpty()) throw new WXException("component type is empty");
        components.put(type, componentClass);
    }

    /** The module class registered under the name a page passes to requireModule, or null. */
    public static Class<? extends WXModule> getModule(String name) {
        return modules.get(name);
    }

    /** The component class registered for a tag, or null. */
    public static Class<? extends WXComponent> getComponent(String type) {
        return components.get(type);
    }

    /** Nothing is loaded without a JS runtime, so there is nothing to reload. */
    public static void reload() {
    }
}
