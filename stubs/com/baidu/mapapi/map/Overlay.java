// Stand-in for the Baidu map SDK (a renderer): a plain view and map that keep what is put on them, drawing nothing. A thing on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
