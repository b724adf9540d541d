/*
 * Holds one timestamped position sample with an upload flag and a local id. The time string
 * doubles as the row's primary key in TrackingObjectDao.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "TRACKING_OBJECT".
 */
public class TrackingObject {

    /**
     * Must be non-null and unique among stored objects, because TIME is a NOT NULL primary key and
     * a null or repeated value fails to insert.
     */
    private String time;
    private Boolean successfullyUploaded;
    private Float latitude;
    private Float longitude;
    private Long localId;

    public TrackingObject() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public TrackingObject(String time) {
        this.time = time;
    }

    /**
     * The argument order matches the columns TrackingObjectDao.readEntity reads.
     */
    public TrackingObject(String time, Boolean successfullyUploaded, Float latitude, Float longitude, Long localId) {
        this.time = time;
        this.successfullyUploaded = successfullyUploaded;
        this.latitude = latitude;
        this.longitude = longitude;
        this.localId = localId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Boolean getSuccessfullyUploaded() {
        return successfullyUploaded;
    }

    public void setSuccessfullyUploaded(Boolean successfullyUploaded) {
        this.successfullyUploaded = successfullyUploaded;
    }

    public Float getLatitude() {
        return latitude;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public Float getLongitude() {
        return longitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

}
