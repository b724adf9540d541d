/*
 * Holds one row of the SITE_CONTENT_TYPE table: an auto-assigned key plus four nullable values,
 * filled and read by SiteContentTypeDao.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "SITE_CONTENT_TYPE".
 */
public class SiteContentType {

    /**
     * Primary key stored in the _id column; it is null until insert, when
     * SiteContentTypeDao.updateKeyAfterInsert sets it from the row id.
     */
    private Long id;
    private Long siteContentTypeId;
    private Integer fillLevel;
    /**
     * SiteContentTypeDao._querySite_SiteContentTypes selects rows by equality on this value.
     */
    private Long siteId;
    private Long siteApiId;

    public SiteContentType() {
    }

    public SiteContentType(Long id) {
        this.id = id;
    }

    /**
     * Takes the fields in column order, which is the order SiteContentTypeDao.readEntity passes
     * them.
     */
    public SiteContentType(Long id, Long siteContentTypeId, Integer fillLevel, Long siteId, Long siteApiId) {
        this.id = id;
        this.siteContentTypeId = siteContentTypeId;
        this.fillLevel = fillLevel;
        this.siteId = siteId;
        this.siteApiId = siteApiId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSiteContentTypeId() {
        return siteContentTypeId;
    }

    public void setSiteContentTypeId(Long siteContentTypeId) {
        this.siteContentTypeId = siteContentTypeId;
    }

    public Integer getFillLevel() {
        return fillLevel;
    }

    public void setFillLevel(Integer fillLevel) {
        this.fillLevel = fillLevel;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public Long getSiteApiId() {
        return siteApiId;
    }

    public void setSiteApiId(Long siteApiId) {
        this.siteApiId = siteApiId;
    }

}
