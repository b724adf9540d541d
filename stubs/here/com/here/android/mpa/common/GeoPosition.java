// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

/** A coordinate with speed (m/s), heading (degrees) and accuracy (m); unknown values are 0. */
public class GeoPosition {
    private final GeoCoordinate coordinate;
    private double speed;
    private double heading;
    private float latitudeAccuracy;
    private float longitudeAccuracy;

    public GeoPosition(GeoCoordinate coordinate) {
        this.coordinate = coordinate;
    }

    GeoPosition(GeoCoordinate coordinate, double speed, double heading, float accuracy) {
        this(coordinate);
        this.speed = speed;
        this.heading = heading;
        this.latitudeAccuracy = accuracy;
        this.longitudeAccuracy = accuracy;
    }

    public GeoCoordinate getCoordinate() {
        return coordinate;
    }

    public double getSpeed() {
        return speed;
    }

    public double getHeading() {
        return heading;
    }

    public float getLatitudeAccuracy() {
        return latitudeAccuracy;
    }

    public float getLongitudeAccuracy() {
        return longitudeAccuracy;
    }
}
