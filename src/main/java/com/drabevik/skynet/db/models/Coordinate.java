/*
 * Data holder for one row of COORDINATE: a latitude and longitude pair tied to an excluded area
 * through excludedAreaId. CoordinateDao fills and reads it.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "COORDINATE".
 */
public class Coordinate {

    private Long id;
    /**
     * Owner id. CoordinateDao._queryExcludedArea_Coordinates returns all coordinates that share
     * one value.
     */
    private Long excludedAreaId;
    /**
     * Null when the column is NULL. No range is checked here.
     */
    private Double latitude;
    private Double longitude;

    public Coordinate() {
    }

    public Coordinate(Long id) {
        this.id = id;
    }

    public Coordinate(Long id, Long excludedAreaId, Double latitude, Double longitude) {
        this.id = id;
        this.excludedAreaId = excludedAreaId;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getExcludedAreaId() {
        return excludedAreaId;
    }

    public void setExcludedAreaId(Long excludedAreaId) {
        this.excludedAreaId = excludedAreaId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

}
