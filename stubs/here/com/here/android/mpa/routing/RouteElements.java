// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

import java.util.ArrayList;
import java.util.List;

/** The elements of a route, in driving order. */
public class RouteElements {
    private final List<RouteElement> elements;

    RouteElements(List<RouteElement> elements) {
        this.elements = elements;
    }

    public List<RouteElement> getElements() {
        return new ArrayList<>(elements);
    }
}
