// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

import java.util.ArrayList;
import java.util.List;

/** A closed area given by its corner points. */
public class GeoPolygon {
    private final List<GeoCoordinate> points;

    public GeoPolygon(List<GeoCoordinate> points) {
        this.points = new ArrayList<>(points);
    }
}
