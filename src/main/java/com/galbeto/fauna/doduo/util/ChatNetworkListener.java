/*
 * Provides one lazily created shared instance; refresh delegates to onRefresh, whose body is
 * empty, so a call has no effect.
 */
package com.galbeto.fauna.doduo.util;

public class ChatNetworkListener {

    private final String tag = ChatNetworkListener.class.getSimpleName();

    private static ChatNetworkListener instance;

    public static ChatNetworkListener getInstance() {

        if (instance == null) {
            instance = new ChatNetworkListener();
        }
        return instance;
    }

    public void refresh(){
        onRefresh();
    }

    private void onRefresh() {
    }
}
