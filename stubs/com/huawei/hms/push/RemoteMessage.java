// Stand-in for Huawei HMS push (com.huawei.hms.push): a data message (the stand-in never receives one).
package com.huawei.hms.push;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {
    public String getData() { return null; }

    public Map<String, String> getDataOfMap() { return Collections.emptyMap(); }

    public String getFrom() { return null; }

    public String getTo() { return null; }

    public String getMessageId() { return null; }

    public long getSentTime() { return 0; }

    public String getMessageType() { return null; }

    public int getTtl() { return 0; }

    public String getToken() { return null; }
}
