/*
 * Holds one row of the SITE_BASE table as seven nullable fields, each with a getter and setter.
 * SiteBaseDao fills these fields from cursor columns when reading and reads them back when binding
 * insert and update statements.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "SITE_BASE".
 */
public class SiteBase {

    /**
     * Primary key, null until the row is inserted; SiteBaseDao.updateKeyAfterInsert then stores
     * the assigned row id here.
     */
    private Long siteId;
    private String name;
    private Integer type;
    private String address;
    /**
     * Kept as Float, so a coordinate carries only about seven significant digits even though the
     * LATITUDE and LONGITUDE columns are REAL.
     */
    private Float latitude;
    private Float longitude;
    private String details;

    public SiteBase() {
    }

    /**
     * Builds an instance carrying only the key, with every other field left null.
     */
    public SiteBase(Long siteId) {
        this.siteId = siteId;
    }

    public SiteBase(Long siteId, String name, Integer type, String address, Float latitude, Float longitude, String details) {
        this.siteId = siteId;
        this.name = name;
        this.type = type;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.details = details;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

}
