// Stand-in for the Tencent IM SDK (com.tencent.imsdk): no IM connection, so group requests are dropped and no callback is called.
package com.tencent.imsdk;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() { return INSTANCE; }

    public void quitGroup(String groupId, TIMCallBack callBack) {}

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> callBack) {}
}
