/*
 * Holds one stop record in memory: start and end times as text, a duration, float coordinates, a
 * nearest-site id and distance, an upload flag and a separate local id. StopEventDao copies each
 * field to and from a STOP_EVENT row by position.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "STOP_EVENT".
 */
public class StopEvent {

    /**
     * Boxed so that null can mean "not assigned yet". StopEventDao leaves a null id unbound on
     * insert, SQLite's AUTOINCREMENT picks the value, and the DAO writes it back here.
     */
    private Long id;
    /**
     * Kept as an unparsed string; nothing in this class checks its format or compares it with
     * endTime.
     */
    private String startTime;
    private String endTime;
    private Long stopDuration;
    private Float latitude;
    private Float longitude;
    private Long nearestSiteApiId;
    private Long distanceToNearestSite;
    /**
     * Null, true and false are three distinct states; the DAO stores them as NULL, 1 and 0.
     */
    private Boolean successfullyUploaded;
    /**
     * Separate from id and not used as the table key.
     */
    private Long localId;

    public StopEvent() {
    }

    public StopEvent(Long id) {
        this.id = id;
    }

    /**
     * The argument order matches the column order StopEventDao.readEntity reads, so a new field
     * must go in the same slot in both places.
     */
    public StopEvent(Long id, String startTime, String endTime, Long stopDuration, Float latitude, Float longitude, Long nearestSiteApiId, Long distanceToNearestSite, Boolean successfullyUploaded, Long localId) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.stopDuration = stopDuration;
        this.latitude = latitude;
        this.longitude = longitude;
        this.nearestSiteApiId = nearestSiteApiId;
        this.distanceToNearestSite = distanceToNearestSite;
        this.successfullyUploaded = successfullyUploaded;
        this.localId = localId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getStopDuration() {
        return stopDuration;
    }

    public void setStopDuration(Long stopDuration) {
        this.stopDuration = stopDuration;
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

    public Long getNearestSiteApiId() {
        return nearestSiteApiId;
    }

    public void setNearestSiteApiId(Long nearestSiteApiId) {
        this.nearestSiteApiId = nearestSiteApiId;
    }

    public Long getDistanceToNearestSite() {
        return distanceToNearestSite;
    }

    public void setDistanceToNearestSite(Long distanceToNearestSite) {
        this.distanceToNearestSite = distanceToNearestSite;
    }

    public Boolean getSuccessfullyUploaded() {
        return successfullyUploaded;
    }

    public void setSuccessfullyUploaded(Boolean successfullyUploaded) {
        this.successfullyUploaded = successfullyUploaded;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

}
