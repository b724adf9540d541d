// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.RoadElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A route of straight road elements between consecutive waypoints, with a maneuver at each
 * inner waypoint (by the change of bearing) and END at the last one.
 */
public class Route {
    public enum TrafficPenaltyMode { OPTIMAL }

    private final List<GeoCoordinate> geometry;
    private final List<RouteElement> elements = new ArrayList<>();
    private final List<Maneuver> maneuvers = new ArrayList<>();
    private final int length;

    /**
     * Each pair of consecutive waypoints becomes one straight element in this stub, with a road
     * element built from its two ends; the SDK's router follows the real road network between
     * waypoints.
     */
    Route(List<GeoCoordinate> points) {
        this.geometry = new ArrayList<>(points);
        double along = 0;
        for (int i = 1; i < points.size(); i++) {
            GeoCoordinate from = points.get(i - 1);
            GeoCoordinate to = points.get(i);
            List<GeoCoordinate> segment = new ArrayList<>();
            segment.add(from);
            segment.add(to);
            RoadElement road = new RoadElement(from, to);
            elements.add(new RouteElement(segment, road));
            along += from.distanceTo(to);
            if (i == points.size() - 1) {
                maneuvers.add(new Maneuver(Maneuver.Action.END, Maneuver.Turn.UNDEFINED, road.getRoadName(), to, (int) Math.round(along)));
            } else {
                double change = bearing(to, points.get(i + 1)) - bearing(from, to);
                change = ((change % 360) + 540) % 360 - 180; // -180..180, positive to the right
                Maneuver.Turn turn = turn(change);
                Maneuver.Action action = turn == Maneuver.Turn.RETURN ? Maneuver.Action.UTURN : Maneuver.Action.JUNCTION;
                String nextRoad = new RoadElement(to, points.get(i + 1)).getRoadName();
                maneuvers.add(new Maneuver(action, turn, nextRoad, to, (int) Math.round(along)));
            }
        }
        this.length = (int) Math.round(along);
    }

    private static double bearing(GeoCoordinate from, GeoCoordinate to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return Math.toDegrees(Math.atan2(y, x));
    }

    /**
     * This stub picks a turn only from the change of bearing, so it never yields the KEEP or
     * ROUNDABOUT turns, which the SDK reports from road data.
     */
    private static Maneuver.Turn turn(double change) {
        double a = Math.abs(change);
        boolean right = change > 0;
        if (a < 10) {
            return Maneuver.Turn.NO_TURN;
        } else if (a < 45) {
            return right ? Maneuver.Turn.LIGHT_RIGHT : Maneuver.Turn.LIGHT_LEFT;
        } else if (a < 120) {
            return right ? Maneuver.Turn.QUITE_RIGHT : Maneuver.Turn.QUITE_LEFT;
        } else if (a < 170) {
            return right ? Maneuver.Turn.HEAVY_RIGHT : Maneuver.Turn.HEAVY_LEFT;
        }
        return Maneuver.Turn.RETURN;
    }

    public List<Maneuver> getManeuvers() {
        return new ArrayList<>(maneuvers);
    }

    public RouteElements getRouteElements() {
        return new RouteElements(elements);
    }

    public List<GeoCoordinate> getRouteGeometry() {
        return new ArrayList<>(geometry);
    }

    /** Metres. */
    public int getLength() {
        return length;
    }
}
