// Stand-in for the AMap 3D map SDK (com.amap.api.maps): an empty view that holds one map state.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMap map = new AMap();

    public TextureMapView(Context context) { super(context); }

    public TextureMapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AMap getMap() { return map; }

    public void onCreate(Bundle savedState) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}
}
