// Stand-in for the AMap 3D map SDK (com.amap.api.maps): map control switches.
package com.amap.api.maps;

public class UiSettings {
    private boolean scaleControls, zoomControls = true;

    public boolean isScaleControlsEnabled() { return scaleControls; }

    public void setScaleControlsEnabled(boolean enabled) { scaleControls = enabled; }

    public boolean isZoomControlsEnabled() { return zoomControls; }

    public void setZoomControlsEnabled(boolean enabled) { zoomControls = enabled; }
}
