// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/** Waypoints in order, with the options to route them by. */
public class RoutePlan {
    private final List<RouteWaypoint> waypoints = new ArrayList<>();
    private RouteOptions routeOptions = new RouteOptions();

    public RoutePlan() {
    }

    public void addWaypoint(RouteWaypoint waypoint) {
        waypoints.add(waypoint);
    }

    public void removeAllWaypoints() {
        waypoints.clear();
    }

    public void setRouteOptions(RouteOptions routeOptions) {
        this.routeOptions = routeOptions;
    }

    public RouteOptions getRouteOptions() {
        return routeOptions;
    }

    List<GeoCoordinate> getWaypointCoordinates() {
        List<GeoCoordinate> points = new ArrayList<>();
        for (RouteWaypoint waypoint : waypoints) {
            points.add(new GeoCoordinate(waypoint.getCoordinate()));
        }
        return points;
    }
}
