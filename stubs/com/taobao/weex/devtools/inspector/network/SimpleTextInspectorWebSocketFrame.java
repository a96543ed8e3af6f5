// Stand-in for the Weex devtools inspector: a text frame sent or received.
package com.taobao.weex.devtools.inspector.network;

public class SimpleTextInspectorWebSocketFrame implements NetworkEventReporter.InspectorWebSocketFrame {
    final String requestId;
    final String payload;

    public SimpleTextInspectorWebSocketFrame(String requestId, String payload) {
        this.requestId = requestId;
        this.payload = payload;
    }
}
