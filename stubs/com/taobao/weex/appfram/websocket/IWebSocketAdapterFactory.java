// Stand-in for the Weex engine (com.taobao.weex): makes one socket adapter per connection.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
