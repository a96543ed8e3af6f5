// Stand-in for the AMap 3D map SDK (com.amap.api.maps): draws nothing; keeps the camera, the markers
// and the listeners.
package com.amap.api.maps;

import android.view.View;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private boolean loadOfflineData;

    AMap() {}

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) { camera = update.position; }

    public CameraPosition getCameraPosition() { return camera; }

    /**
     * Only the markers list is emptied here, whereas AMap's clear also removes the map's other
     * overlays.
     */
    public void clear() { markers.clear(); }

    public UiSettings getUiSettings() { return uiSettings; }

    public void setLoadOfflineData(boolean enabled) { loadOfflineData = enabled; }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) { infoWindowAdapter = adapter; }

    /**
     * The listener is only stored and this stub never calls it, whereas AMap calls it when a
     * marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) { onMarkerClickListener = listener; }
}
