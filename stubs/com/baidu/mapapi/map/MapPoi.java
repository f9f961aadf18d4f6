// Stand-in for the Baidu map SDK (a renderer): a plain view and map that keep what is put on them, drawing nothing. A named place that was tapped (never here).
package com.baidu.mapapi.map;

public class MapPoi {
}
