// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/** The map's view state (centre, zoom, tilt, orientation, scheme, traffic) and its objects. */
public class Map {
    public enum Animation { NONE, BOW, LINEAR }

    private GeoCoordinate center = new GeoCoordinate(0, 0);
    private double zoomLevel = 0;
    private float tilt = 0;
    private float orientation = 0;
    private String mapScheme;
    private boolean trafficInfoVisible;
    private final List<MapObject> mapObjects = new ArrayList<>();

    Map() {
    }

    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public double getZoomLevel() {
        return zoomLevel;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public float getTilt() {
        return tilt;
    }

    public void setMapScheme(String mapScheme) {
        this.mapScheme = mapScheme;
    }

    /**
     * The flag is only stored; no traffic is shown.
     */
    public void setTrafficInfoVisible(boolean trafficInfoVisible) {
        this.trafficInfoVisible = trafficInfoVisible;
    }

    /**
     * The animation is ignored and the centre moves at once, whereas the SDK animates the move for
     * BOW and LINEAR.
     */
    public void setCenter(GeoCoordinate center, Animation animation) {
        this.center = new GeoCoordinate(center);
    }

    public void setCenter(GeoCoordinate center, Animation animation, double zoomLevel, float orientation, float tilt) {
        setCenter(center, animation);
        this.zoomLevel = zoomLevel;
        this.orientation = orientation;
        this.tilt = tilt;
    }

    GeoCoordinate getCenter() {
        return center;
    }

    public void addMapObject(MapObject mapObject) {
        if (!mapObjects.contains(mapObject)) {
            mapObjects.add(mapObject);
        }
    }

    public void removeMapObject(MapObject mapObject) {
        mapObjects.remove(mapObject);
    }

    List<MapObject> getMapObjects() {
        return new ArrayList<>(mapObjects);
    }
}
