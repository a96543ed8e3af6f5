// Stand-in for the Tencent LiteAV live player SDK (com.tencent.rtmp): player cache settings.
package com.tencent.rtmp;

public class TXLivePlayConfig {
    float cacheTime, minAutoAdjustCacheTime, maxAutoAdjustCacheTime;
    boolean autoAdjustCacheTime;

    public void setAutoAdjustCacheTime(boolean auto) { autoAdjustCacheTime = auto; }

    public void setMaxAutoAdjustCacheTime(float seconds) { maxAutoAdjustCacheTime = seconds; }

    public void setMinAutoAdjustCacheTime(float seconds) { minAutoAdjustCacheTime = seconds; }

    public void setCacheTime(float seconds) { cacheTime = seconds; }
}
