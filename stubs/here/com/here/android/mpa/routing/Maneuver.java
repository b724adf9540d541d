// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoCoordinate;

/** What to do at a point of the route: turn at a junction, make a U-turn, or arrive (END). */
public class Maneuver {
    public enum Action { JUNCTION, UTURN, END }

    public enum Turn {
        UNDEFINED, NO_TURN, KEEP_MIDDLE, KEEP_RIGHT, LIGHT_RIGHT, QUITE_RIGHT, HEAVY_RIGHT,
        KEEP_LEFT, LIGHT_LEFT, QUITE_LEFT, HEAVY_LEFT, RETURN,
        ROUNDABOUT_1, ROUNDABOUT_2, ROUNDABOUT_3, ROUNDABOUT_4, ROUNDABOUT_5, ROUNDABOUT_6,
        ROUNDABOUT_7, ROUNDABOUT_8, ROUNDABOUT_9, ROUNDABOUT_10, ROUNDABOUT_11, ROUNDABOUT_12
    }

    private final Action action;
    private final Turn turn;
    private final String nextRoadName;
    private final GeoCoordinate coordinate;
    private final int distanceFromStart;

    Maneuver(Action action, Turn turn, String nextRoadName, GeoCoordinate coordinate, int distanceFromStart) {
        this.action = action;
        this.turn = turn;
        this.nextRoadName = nextRoadName;
        this.coordinate = coordinate;
        this.distanceFromStart = distanceFromStart;
    }

    public Action getAction() {
        return action;
    }

    public Turn getTurn() {
        return turn;
    }

    public String getNextRoadName() {
        return nextRoadName;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    /** Metres along the route from its start to this maneuver. */
    public int getDistanceFromStart() {
        return distanceFromStart;
    }
}
