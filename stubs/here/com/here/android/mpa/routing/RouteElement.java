// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.RoadElement;

import java.util.ArrayList;
import java.util.List;

/** One road element of a route and the route's geometry on it. */
public class RouteElement {
    private final List<GeoCoordinate> geometry;
    private final RoadElement roadElement;

    RouteElement(List<GeoCoordinate> geometry, RoadElement roadElement) {
        this.geometry = geometry;
        this.roadElement = roadElement;
    }

    public List<GeoCoordinate> getGeometry() {
        return new ArrayList<>(geometry);
    }

    public RoadElement getRoadElement() {
        return roadElement;
    }
}
