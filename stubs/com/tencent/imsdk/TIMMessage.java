// Stand-in for the Tencent IM SDK (com.tencent.imsdk): a message (the stand-in never receives any).
package com.tencent.imsdk;

public class TIMMessage {
    private long timestamp;
    private boolean self;
    private TIMMessageStatus status = TIMMessageStatus.SendSucc;

    public long timestamp() { return timestamp; }

    public boolean isSelf() { return self; }

    public TIMMessageStatus status() { return status; }
}
