// Stands in for the Baidu map SDK (com.baidu.mapapi.search.busline): looks a line up by uid in the
// stand-in's line list (PlaceBook); an unknown uid (or another city's) gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Builds each answer from the fixed line list when searchBusLine is called, not from a server, so
 * unlike the SDK it never reports NETWORK_ERROR.
 */
public class BusLineSearch {
    private OnGetBusLineSearchResultListener listener;
    private boolean destroyed;

    private BusLineSearch() {
    }

    public static BusLineSearch newInstance() {
        return new BusLineSearch();
    }

    public void setOnGetBusLineSearchResultListener(OnGetBusLineSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchBusLine(BusLineSearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final BusLineResult r = new BusLineResult();
        PlaceBook.Line line = PlaceBook.line(option.city, option.uid);
        if (line == null) {
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            r.name = line.name;
            for (PlaceBook.Place p : line.stations) {
                r.stations.add(new BusLineResult.BusStation(p.name, p.location()));
            }
        }
        PlaceBook.deliver(new Runnable() {
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetBusLineResult(r);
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
