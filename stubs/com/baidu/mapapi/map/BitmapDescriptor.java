// Stand-in for the Baidu map SDK (a renderer): a plain view and map that keep what is put on them, drawing nothing. A marker image.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
