/*
 * Wraps a single HERE SDK GeoPosition in a public field set by the constructor.
 */
package com.drabevik.skynet.events;

import com.here.android.mpa.common.GeoPosition;

public class GPSLocationEvent {
    public GeoPosition geoPosition;

    public GPSLocationEvent(GeoPosition geoPosition) {
        this.geoPosition = geoPosition;
    }
}
