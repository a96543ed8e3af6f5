/*
 * Declares the bridge calls: sending raw data, and invoking a named handler with a callback.
 */
package com.galbeto.fauna.jsbridge;

/**
 * 暴露给js中使用的方法名
 */
public interface WebViewJavascriptBridge {

    void send(String data);
    void callHandler(String handlerName, CallBackFunction callBack);

}
