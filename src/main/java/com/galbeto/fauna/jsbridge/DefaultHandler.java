/*
 * Fallback handler that ignores the data and answers any non-null callback with a fixed response
 * string.
 */
package com.galbeto.fauna.jsbridge;

public class DefaultHandler implements BridgeHandler {

    String handlerName = "DefaultHandler";

    @Override
    public void handle(String data, CallBackFunction function) {
        if (function != null) {
            function.onResult("DefaultHandler response data");
        }
    }

}
