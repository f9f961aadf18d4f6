// Stand-in for the Baidu search SDK (a map server): reverse geocoding answers with the device setting (see com.baidu.location.BDLocation). A search answer.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
