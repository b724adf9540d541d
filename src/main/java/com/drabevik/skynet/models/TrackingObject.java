/*
 * One tracked position: longitude, latitude and a time kept as a string.
 */
package com.drabevik.skynet.models;

public class TrackingObject {
    public float longitude;
    public float latitude;
    public String time;
}
