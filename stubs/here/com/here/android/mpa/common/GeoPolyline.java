// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

/** An open line through the given points. */
public class GeoPolyline {
    private final List<GeoCoordinate> points;

    public GeoPolyline(List<GeoCoordinate> points) {
        this.points = new ArrayList<>(points);
    }
}
