/*
 * Pairs a site's API id and map coordinate with its list number and site type. It also holds a
 * distance that is set later through setDistance and stays 0 until then.
 */
package com.drabevik.skynet.models;

import android.support.annotation.NonNull;

import com.here.android.mpa.common.GeoCoordinate;

public class Location {
    private long siteApiId;
    public GeoCoordinate coordinate;

    private double distance;
    public int listNumber;
    public int siteType;

    public Location(long siteApiId, GeoCoordinate coordinate, int listNumber, int siteType){
        this.siteApiId = siteApiId;
        this.coordinate = coordinate;
        this.listNumber = listNumber;
        this.siteType = siteType;
    }

    public double getDistance(){
        return distance;
    }

    /**
     * Math.round on a double gives a long, with halves rounded up, so 12.5 becomes 13.
     */
    public long getRoundedDistance() {
        // Make a long and round it
        return Math.round(distance);
    }

    public void setDistance(double distance){
        this.distance = distance;
    }

    public long getSiteApiId() { return siteApiId; }

    @NonNull
    @Override
    @SuppressWarnings("all")
    public String toString() {
        // Prints the unrounded distance, for example "3 : Site type 1 12.5 meters away.".
        return listNumber + " : Site type " + siteType + " " + distance + " meters away.";
    }
}
