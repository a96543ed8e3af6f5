// Stand-in for the Weex engine (com.taobao.weex): runnables that log instead of crashing.
package com.taobao.weex.common;

import com.taobao.weex.utils.WXLogUtils;

public class WXThread {
    public static Runnable secure(final Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (Throwable e) {
                WXLogUtils.w("WXThread secure run failed", e);
            }
        };
    }
}
