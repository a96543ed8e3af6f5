// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no IM connection; a conversation is only its type and peer.
package com.tencent.imsdk;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    public static TIMManager getInstance() { return INSTANCE; }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
