// Stands in for the Baidu map SDK (com.baidu.mapapi.search.busline): a bus line with its stations.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class BusLineResult extends SearchResult {
    public static class BusStation extends RouteNode {
        public BusStation(String title, LatLng location) {
            super(title, location);
        }
    }

    String name;
    List<BusStation> stations = new ArrayList<BusStation>();

    public String getBusLineName() {
        return name;
    }

    public List<BusStation> getStations() {
        return stations;
    }
}
