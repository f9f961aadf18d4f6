// Stand-in for xUtils 2 (com.lidroid.xutils): the parameters of a request, kept in the order added (ApiHttpUtils sends them).
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RequestParams {
    private final List<Map.Entry<String, String>> params = new ArrayList<Map.Entry<String, String>>();

    public void addQueryStringParameter(String name, String value) {
        params.add(new AbstractMap.SimpleEntry<String, String>(name, value));
    }

    public List<Map.Entry<String, String>> getParams() {
        return params;
    }
}
