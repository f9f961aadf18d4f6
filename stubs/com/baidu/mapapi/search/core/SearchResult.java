// Stand-in for the Baidu search SDK (a map server): reverse geocoding answers the nearest city of a small table (see GeoCoder). A search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
