// Stands in for the Baidu map SDK (com.baidu.mapapi.search.poi): keyword search in a city, answered
// from the stand-in's place and line list (PlaceBook); no match gives RESULT_NOT_FOUND.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PlaceBook;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final PoiResult r = new PoiResult();
        r.pois = PlaceBook.search(option.city, option.keyword);
        if (r.pois.isEmpty()) {
            r.pois = null;
            r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        PlaceBook.deliver(new Runnable() {
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onGetPoiResult(r);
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
