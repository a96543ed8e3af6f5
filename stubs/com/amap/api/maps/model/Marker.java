// Stand-in for the AMap 3D map SDK (com.amap.api.maps): a marker on the map.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final LatLng position;
    private boolean visible = true;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
    }

    public void remove() { owner.remove(this); }

    public LatLng getPosition() { return position; }

    public void showInfoWindow() {}

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }
}
