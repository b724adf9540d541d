/*
 * Holds one event record as a mutable bean: a time string, upload flags, the event type and
 * reason, site and container ids, a position, a report id, a photo path and a local id. It is
 * registered in the session under Event.class, so its DAO reads and writes rows through these
 * getters and setters. Every field is a boxed type, so any of them can be null when unset.
 */
package com.drabevik.skynet.db.models;

public class Event {

    /**
     * Boxed types let each column be null; a caller that unboxes, for example writing if
     * (event.getSuccessfullyUploaded()), throws NullPointerException when the flag was never set.
     */
    private String time;
    private Boolean successfullyUploaded;
    private String eventType;
    private String reason;
    private Long siteId;
    private Long containerId;
    private Float latitude;
    private Float longitude;
    private Long reasonId;
    private Long affectedContainers;
    private Long reportId;
    private String photoPath;
    private Boolean photoUploaded;
    private String reasonString;
    private Long localId;

    /**
     * Leaves every field null, including both upload flags, so a new event counts as neither
     * uploaded nor failed until a setter runs.
     */
    public Event() {
    }

    /**
     * Sets only the time; all other fields stay null.
     */
    public Event(String time) {
        this.time = time;
    }

    /**
     * Arguments follow field declaration order one to one, and several share a type (latitude and
     * longitude are both Float, and siteId, containerId, reasonId, affectedContainers, reportId
     * and localId are all Long), so two swapped arguments of one type still compile and land in
     * the wrong fields.
     */
    public Event(String time, Boolean successfullyUploaded, String eventType, String reason, Long siteId, Long containerId, Float latitude, Float longitude, Long reasonId, Long affectedContainers, Long reportId, String photoPath, Boolean photoUploaded, String reasonString, Long localId) {
        this.time = time;
        this.successfullyUploaded = successfullyUploaded;
        this.eventType = eventType;
        this.reason = reason;
        this.siteId = siteId;
        this.containerId = containerId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reasonId = reasonId;
        this.affectedContainers = affectedContainers;
        this.reportId = reportId;
        this.photoPath = photoPath;
        this.photoUploaded = photoUploaded;
        this.reasonString = reasonString;
        this.localId = localId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the boxed flag as stored, so null comes back if it was never set; use
     * Boolean.TRUE.equals on the result to treat null as false without unboxing.
     */
    public Boolean getSuccessfullyUploaded() {
        return successfullyUploaded;
    }

    public void setSuccessfullyUploaded(Boolean successfullyUploaded) {
        this.successfullyUploaded = successfullyUploaded;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public Long getContainerId() {
        return containerId;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

    /**
     * Latitude and longitude are stored as Float, about seven significant decimal digits; a
     * coordinate of 59.9138705 keeps roughly 59.91387, near one metre of precision.
     */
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

    public Long getReasonId() {
        return reasonId;
    }

    public void setReasonId(Long reasonId) {
        this.reasonId = reasonId;
    }

    public Long getAffectedContainers() {
        return affectedContainers;
    }

    public void setAffectedContainers(Long affectedContainers) {
        this.affectedContainers = affectedContainers;
    }

    public Long getReportId() {
        return reportId;
    }

    public void setReportId(Long reportId) {
        this.reportId = reportId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    /**
     * Like the upload flag, null here means the photo flag was never set, which is not the same as
     * false.
     */
    public Boolean getPhotoUploaded() {
        return photoUploaded;
    }

    public void setPhotoUploaded(Boolean photoUploaded) {
        this.photoUploaded = photoUploaded;
    }

    public String getReasonString() {
        return reasonString;
    }

    public void setReasonString(String reasonString) {
        this.reasonString = reasonString;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }
}
