// Stand-in for the Weex engine (com.taobao.weex): the adapters handed to WXSDKEngine.initialize.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

/**
 * Only two adapters, without getters; Weex's InitConfig holds many more and exposes each one.
 */
public class InitConfig {
    final IWXImgLoaderAdapter imgAdapter;
    final IWebSocketAdapterFactory webSocketAdapterFactory;

    private InitConfig(Builder b) {
        imgAdapter = b.imgAdapter;
        webSocketAdapterFactory = b.webSocketAdapterFactory;
    }

    public static class Builder {
        IWXImgLoaderAdapter imgAdapter;
        IWebSocketAdapterFactory webSocketAdapterFactory;

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            imgAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            webSocketAdapterFactory = factory;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
