package com.galbeto.fauna.jsbridge;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView that talks to the page's bridge script (assets/bridgeJsFile). The app calls a page
 * handler with callHandler; the page answers through its queue: it opens "yy://" (the page's
 * WebViewClient then calls flushMessageQueue), the page hands over the queue as
 * "yy://return/_fetchQueue/<json>" (handleReturnData), and each answer reaches its callback.
 * Messages sent before the page has loaded wait in startupMessages.
 */
public class BridgeWebView extends WebView {
    private static final String FETCH_QUEUE = "_fetchQueue";
    private static final String RETURN_PREFIX = "yy://return/";

    public String bridgeJsFile = "WebViewJavascriptBridge.js";
    public List<Message> startupMessages = new ArrayList<>();

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final BridgeHandler defaultHandler = new DefaultHandler();
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls the page's handler with data; the page's answer goes to callBack (may be null).
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        Message m = new Message();
        m.handlerName = handlerName;
        m.data = data;
        if (callBack != null) {
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis();
            responseCallbacks.put(callbackId, callBack);
            m.callbackId = callbackId;
        }
        if (startupMessages != null) {
            startupMessages.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    public void dispatchMessage(Message m) {
        loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(m.toJson()) + ");");
    }

    /**
     * Asks the page for its queued messages: answers go to their callbacks, calls of the page to
     * the app get the default handler's answer.
     */
    public void flushMessageQueue() {
        responseCallbacks.put(FETCH_QUEUE, data -> {
            for (Message m : Message.toList(data)) {
                if (m.responseId != null) {
                    CallBackFunction function = responseCallbacks.remove(m.responseId);
                    if (function != null) {
                        function.onResult(m.responseData);
                    }
                    continue;
                }
                final String callbackId = m.callbackId;
                defaultHandler.handle(m.data, callbackId == null ? null : result -> {
                    Message response = new Message();
                    response.responseId = callbackId;
                    response.responseData = result;
                    dispatchMessage(response);
                });
            }
        });
        loadUrl("javascript:WebViewJavascriptBridge." + FETCH_QUEUE + "();");
    }

    /**
     * url is "yy://return/<function name>/<data>"; the data goes to the callback waiting under
     * that function name.
     */
    public void handleReturnData(String url) {
        String rest = url.substring(RETURN_PREFIX.length());
        int slash = rest.indexOf('/');
        String functionName = slash < 0 ? rest : rest.substring(0, slash);
        String data = slash < 0 ? "" : rest.substring(slash + 1);
        CallBackFunction function = responseCallbacks.remove(functionName);
        if (function != null) {
            function.onResult(data);
        }
    }
}
