// Stand-in for the Weex devtools inspector: a binary frame sent or received.
package com.taobao.weex.devtools.inspector.network;

public class SimpleBinaryInspectorWebSocketFrame implements NetworkEventReporter.InspectorWebSocketFrame {
    final String requestId;
    final byte[] payload;

    public SimpleBinaryInspectorWebSocketFrame(String requestId, byte[] payload) {
        this.requestId = requestId;
        this.payload = payload;
    }
}
