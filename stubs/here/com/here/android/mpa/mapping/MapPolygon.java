// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoPolygon;

/** A filled area on the map. */
public class MapPolygon extends MapObject {
    private final GeoPolygon polygon;
    private int fillColor;
    private int lineColor;

    public MapPolygon(GeoPolygon polygon) {
        this.polygon = polygon;
    }

    @Override
    public Type getType() {
        return Type.POLYGON;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
