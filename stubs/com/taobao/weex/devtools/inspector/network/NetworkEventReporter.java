// Stand-in for the Weex devtools inspector: receives WebSocket traffic for the debugger.
package com.taobao.weex.devtools.inspector.network;

public interface NetworkEventReporter {
    void webSocketCreated(String requestId, String url);

    void webSocketClosed(String requestId);

    void webSocketWillSendHandshakeRequest(InspectorWebSocketRequest request);

    void webSocketHandshakeResponseReceived(InspectorWebSocketResponse response);

    void webSocketFrameSent(InspectorWebSocketFrame frame);

    void webSocketFrameReceived(InspectorWebSocketFrame frame);

    void webSocketFrameError(String requestId, String errorMessage);

    interface InspectorHeaders {
        int headerCount();

        String headerName(int index);

        String headerValue(int index);

        String firstHeaderValue(String name);
    }

    interface InspectorWebSocketRequest extends InspectorHeaders {
        String id();

        String friendlyName();
    }

    interface InspectorWebSocketResponse extends InspectorHeaders {
        String requestId();

        int statusCode();

        String reasonPhrase();

        InspectorHeaders requestHeaders();
    }

    /**
     * Declares nothing here; the devtools frame interface exposes the request id, opcode, mask and
     * payload.
     */
    interface InspectorWebSocketFrame {
    }
}
