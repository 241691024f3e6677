// Stand-in for AMap's 2D map controller: keeps the camera and the markers and has its view redrawn.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final MapView view;
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition camera;

    AMap(MapView view) {
        this.view = view;
    }

    /**
     * AMap's addMarker returns a Marker handle; this one returns nothing, so a marker cannot later
     * be moved or removed.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.position;
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    List<MarkerOptions> markers() {
        return markers;
    }
}
