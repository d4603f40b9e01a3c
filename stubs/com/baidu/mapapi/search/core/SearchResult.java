// Stands in for the Baidu map SDK (com.baidu.mapapi.search): the base of every search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, ST_EN_TOO_NEAR, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;

    protected SearchResult() {
    }
}
