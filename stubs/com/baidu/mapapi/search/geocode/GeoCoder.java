// Stands in for the Baidu map SDK (com.baidu.mapapi.search.geocode): the geocoder. Answers from the
// stand-in's place list (PlaceBook): an address to the point of the place it names in that city,
// a point to the address of the nearest place within 2 km; otherwise RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Builds each answer from the fixed place list at call time, not from a server, so unlike the SDK
 * neither geocode nor reverseGeoCode ever reports NETWORK_ERROR.
 */
public class GeoCoder {
    static final double REVERSE_RADIUS_METERS = 2000;

    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final GeoCodeResult r = new GeoCodeResult();
        PlaceBook.Place p = PlaceBook.geocode(option.city, option.address);
        if (p == null) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.location = p.location();
            r.address = p.address;
        }
        PlaceBook.deliver(new Runnable() {
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        final ReverseGeoCodeResult r = new ReverseGeoCodeResult();
        PlaceBook.Place p = PlaceBook.nearest(option.location, REVERSE_RADIUS_METERS);
        if (p == null) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.location = option.location;
            r.address = p.address;
        }
        PlaceBook.deliver(new Runnable() {
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetReverseGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
