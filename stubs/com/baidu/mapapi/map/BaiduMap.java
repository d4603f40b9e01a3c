// Stands in for the Baidu map SDK (com.baidu.mapapi): the map controller. Keeps the overlays, the
// map centre and zoom, the shown info window and the listeners; renders nothing.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private LatLng center;
    private float zoom = 12f;
    private InfoWindow infoWindow;
    /**
     * The click listeners are only stored and nothing here calls them, whereas the SDK calls them
     * on map and marker taps.
     */
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap() {
    }

    public void clear() {
        overlays.clear();
        infoWindow = null;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.createOverlay();
        overlays.add(o);
        return o;
    }

    public void setMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    /**
     * Applied at once, like setMapStatus, where the SDK animates the change.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        apply(update);
    }

    private void apply(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.zoom > 0) {
            zoom = update.zoom;
        }
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }
}
