// Stand-in for the Weex devtools inspector: holds the socket client the debugger would use.
package com.taobao.weex.devtools;

import com.taobao.weex.devtools.debug.IWebSocketClient;

public class WeexInspector {
    static IWebSocketClient sWebSocketClient;

    public static void overrideWebSocketClient(IWebSocketClient client) {
        sWebSocketClient = client;
    }
}
