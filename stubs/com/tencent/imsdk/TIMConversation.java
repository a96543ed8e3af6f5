// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a conversation with no messages.
package com.tencent.imsdk;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public String getPeer() { return peer; }

    public TIMConversationType getType() { return type; }

    public long getUnreadMessageNum() { return 0; }

    public TIMMessage getLastMsg() { return null; }

    public void setReadMessage(TIMMessage lastRead, TIMCallBack callBack) {}
}
