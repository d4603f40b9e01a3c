// Stands in for the Baidu map SDK's overlay helpers (com.baidu.mapapi.overlayutil): draws a bus
// line's stations as markers on a BaiduMap and centres the map on them.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.busline.BusLineResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the markers it adds in its own list; unlike the SDK's overlay helper, removeFromMap only
 * empties that list and leaves the markers on the map, and zoomToSpan moves the centre without
 * changing the zoom.
 */
public class BusLineOverlay implements BaiduMap.OnMarkerClickListener {
    private final BaiduMap map;
    private BusLineResult line;
    private final List<Marker> markers = new ArrayList<Marker>();

    public BusLineOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(BusLineResult result) {
        this.line = result;
    }

    public void addToMap() {
        removeFromMap();
        if (line == null) {
            return;
        }
        for (BusLineResult.BusStation s : line.getStations()) {
            markers.add((Marker) map.addOverlay(new MarkerOptions().position(s.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(0))));
        }
    }

    public void removeFromMap() {
        markers.clear();
    }

    /** Centres the map on the middle of the stations. */
    public void zoomToSpan() {
        if (line == null || line.getStations().isEmpty()) {
            return;
        }
        double lat = 0;
        double lon = 0;
        for (BusLineResult.BusStation s : line.getStations()) {
            lat += s.getLocation().latitude;
            lon += s.getLocation().longitude;
        }
        int n = line.getStations().size();
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lat / n, lon / n)));
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return markers.contains(marker);
    }
}
