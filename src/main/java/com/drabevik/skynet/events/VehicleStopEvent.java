/*
 * Holds the details of one vehicle stop: start and end timestamps, duration, position, nearest
 * site id and the distance to that site. The constructor stores all six values as given. Nothing
 * checks that stopDurationInMs matches the gap between startTs and endTs, which are plain strings
 * in whatever format the caller chose.
 */
package com.drabevik.skynet.events;

import com.here.android.mpa.common.GeoPosition;

public class VehicleStopEvent {
    public String startTs;
    public String endTs;
    public long stopDurationInMs;
    public GeoPosition vehicleGeoPosition;
    public long nearestSiteApiId;
    public long distanceToNearestSiteInMeters;

    public VehicleStopEvent(String startTs, String endTs, long stopDurationInMs, GeoPosition vehicleGeoPosition,
                            long nearestSiteApiId, long distanceToNearestSiteInMeters) {
        this.startTs = startTs;
        this.endTs = endTs;
        this.stopDurationInMs = stopDurationInMs;
        this.vehicleGeoPosition = vehicleGeoPosition;
        this.nearestSiteApiId = nearestSiteApiId;
        this.distanceToNearestSiteInMeters = distanceToNearestSiteInMeters;
    }
}
