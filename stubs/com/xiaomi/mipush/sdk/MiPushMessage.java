// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk): a push message and its extra fields.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private final Map<String, String> extra = new HashMap<>();

    public Map<String, String> getExtra() { return extra; }
}
