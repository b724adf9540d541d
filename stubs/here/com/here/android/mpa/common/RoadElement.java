// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

/**
 * A road link between two points. The stand-in's roads are straight and unnamed; a link is
 * identified by its two end points (4 decimals) in either order, so every route over the same
 * link gets an equal element. Its forward direction runs from the end with the lower latitude
 * (then the lower longitude) to the other.
 */
public class RoadElement {
    private final String identifier;

    public RoadElement(GeoCoordinate from, GeoCoordinate to) {
        this.identifier = isForward(from, to) ? key(from) + ";" + key(to) : key(to) + ";" + key(from);
    }

    private static String key(GeoCoordinate c) {
        return String.format(java.util.Locale.US, "%.4f,%.4f", c.getLatitude(), c.getLongitude());
    }

    /** True when going from one end to the other follows the link's forward direction. */
    public static boolean isForward(GeoCoordinate from, GeoCoordinate to) {
        return from.getLatitude() != to.getLatitude()
                ? from.getLatitude() < to.getLatitude() : from.getLongitude() <= to.getLongitude();
    }

    public String getRoadName() {
        return "";
    }

    public String getRouteName() {
        return "";
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoadElement && ((RoadElement) o).identifier.equals(identifier);
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    @Override
    public String toString() {
        return "RoadElement " + identifier;
    }
}
