/*
 * Data holder for one row of LINK_SHAPE_COORDINATE: a latitude and longitude point carrying a
 * linkId and a planId. LinkShapeCoordinateDao fills and reads it.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "LINK_SHAPE_COORDINATE".
 */
public class LinkShapeCoordinate {

    /**
     * Primary key from the _id column. It stays null until the DAO sets it from the inserted row
     * id.
     */
    private Long id;
    /**
     * A plain column. LinkShapeCoordinateDao defines no lookup query by it or by planId.
     */
    private Long linkId;
    private Double latitude;
    private Double longitude;
    private Long planId;

    public LinkShapeCoordinate() {
    }

    public LinkShapeCoordinate(Long id) {
        this.id = id;
    }

    public LinkShapeCoordinate(Long id, Long linkId, Double latitude, Double longitude, Long planId) {
        this.id = id;
        this.linkId = linkId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.planId = planId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLinkId() {
        return linkId;
    }

    public void setLinkId(Long linkId) {
        this.linkId = linkId;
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

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

}
