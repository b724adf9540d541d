// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import com.here.android.mpa.routing.Route;

/** A calculated route drawn on the map. */
public class MapRoute extends MapObject {
    private final Route route;
    private int color;
    private int traveledColor;
    private int zIndex;

    public MapRoute(Route route) {
        this.route = route;
    }

    @Override
    public Type getType() {
        return Type.ROUTE;
    }

    public Route getRoute() {
        return route;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setTraveledColor(int traveledColor) {
        this.traveledColor = traveledColor;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }
}
