// Stand-in for the Tencent LiteAV live player SDK (com.tencent.rtmp): an empty video surface.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    public TXCloudVideoView(Context context) { super(context); }

    public TXCloudVideoView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}
}
