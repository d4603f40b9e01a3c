// Stands in for the Baidu map SDK (com.baidu.mapapi.search.busline): a bus-line request by uid.
package com.baidu.mapapi.search.busline;

public final class BusLineSearchOption {
    String city;
    String uid;

    public BusLineSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public BusLineSearchOption uid(String uid) {
        this.uid = uid;
        return this;
    }
}
