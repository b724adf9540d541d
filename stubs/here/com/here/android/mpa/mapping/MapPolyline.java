// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoPolyline;

/** A line on the map. */
public class MapPolyline extends MapObject {
    private GeoPolyline polyline;
    private int lineWidth;
    private int lineColor;

    public MapPolyline() {
    }

    @Override
    public Type getType() {
        return Type.POLYLINE;
    }

    public void setGeoPolyline(GeoPolyline polyline) {
        this.polyline = polyline;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }
}
