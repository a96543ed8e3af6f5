// Stand-in for the Tencent IM SDK (com.tencent.imsdk): there are no stored conversations to delete.
package com.tencent.imsdk.ext.message;

import com.tencent.imsdk.TIMConversationType;

public class TIMManagerExt {
    private static final TIMManagerExt INSTANCE = new TIMManagerExt();

    public static TIMManagerExt getInstance() { return INSTANCE; }

    public boolean deleteConversation(TIMConversationType type, String peer) { return false; }
}
