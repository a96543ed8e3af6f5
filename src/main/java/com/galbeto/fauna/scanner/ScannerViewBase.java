package com.galbeto.fauna.scanner;

import android.content.Context;
import android.os.Handler;

public interface ScannerViewBase {
    /**
     * 处理扫描的结果
     * @param result
     */
    void handleScanResult(String result);

    /**
     * 获得扫描框的宽度
     * @return 扫描框宽度
     */
    int getCropWidth();

    /**
     * 获得扫描框的高度
     * @return 扫描框高度
     */
    int getCropHeight();

    /**
     * 获得扫描框的可见区域顶部的坐标
     * @return 顶部坐标
     */
    int getSurfaceY();

    /**
     * 获得扫描框的可见区域左边的坐标
     * @return 左边坐标
     */
    int getSurfaceX();

    /**
     * 获得消息回调
     * @return handler
     */
    Handler getScanHandler();

    boolean isNeedCapture();

    Context getCurrentContext();
}
