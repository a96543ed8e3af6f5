// Stand-in for the Weex devtools inspector: the debugger's socket.
package com.taobao.weex.devtools.debug;

public interface IWebSocketClient {
    boolean isOpen();

    void connect(String url, WSListener listener);

    void sendMessage(int requestId, String message);

    void close();

    interface WSListener {
        void onOpen();

        void onMessage(String message);

        void onClose();

        void onFailure(Throwable cause);
    }
}
