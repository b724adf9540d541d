// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.common.RoadElement;

import java.util.ArrayList;
import java.util.List;

/** Road elements banned in a direction, and banned areas, for the next route requests. */
public class DynamicPenalty {
    private Route.TrafficPenaltyMode trafficPenaltyMode;
    private final List<RoadElement> bannedElements = new ArrayList<>();
    private final List<DrivingDirection> bannedDirections = new ArrayList<>();
    private final List<GeoPolygon> bannedAreas = new ArrayList<>();

    public DynamicPenalty() {
    }

    public void setTrafficPenaltyMode(Route.TrafficPenaltyMode trafficPenaltyMode) {
        this.trafficPenaltyMode = trafficPenaltyMode;
    }

    /** A speed of 0 bans the element in that direction (the stand-in has no other speeds). */
    public void addRoadPenalty(RoadElement roadElement, DrivingDirection direction, int speed) {
        bannedElements.add(roadElement);
        bannedDirections.add(direction);
    }

    public void addBannedArea(GeoPolygon area) {
        bannedAreas.add(area);
    }

    boolean isBanned(RoadElement roadElement, DrivingDirection direction) {
        for (int i = 0; i < bannedElements.size(); i++) {
            if (bannedElements.get(i).equals(roadElement) && bannedDirections.get(i) == direction) {
                return true;
            }
        }
        return false;
    }
}
