// Stand-in for the Tencent IM SDK (com.tencent.imsdk).
package com.tencent.imsdk.ext.group;

public class TIMGroupDetailInfo {
    private boolean silenceAll;

    public boolean isSilenceAll() { return silenceAll; }
}
