/*
 * Data holder for one row of OPERATION_SITE_CONTENT_TYPE; OperationSiteContentTypeDao fills and
 * reads it.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "OPERATION_SITE_CONTENT_TYPE".
 */
public class OperationSiteContentType {

    /**
     * Primary key, which unlike the other entities here is not named id. The DAO writes the
     * inserted row id into it, and a value set before insert becomes the row's key.
     */
    private Long siteContentTypeId;
    /**
     * Plain value columns. No lookup query is defined for them.
     */
    private Long siteApiId;
    private Long planOperationId;

    public OperationSiteContentType() {
    }

    public OperationSiteContentType(Long siteContentTypeId) {
        this.siteContentTypeId = siteContentTypeId;
    }

    public OperationSiteContentType(Long siteContentTypeId, Long siteApiId, Long planOperationId) {
        this.siteContentTypeId = siteContentTypeId;
        this.siteApiId = siteApiId;
        this.planOperationId = planOperationId;
    }

    public Long getSiteContentTypeId() {
        return siteContentTypeId;
    }

    public void setSiteContentTypeId(Long siteContentTypeId) {
        this.siteContentTypeId = siteContentTypeId;
    }

    public Long getSiteApiId() {
        return siteApiId;
    }

    public void setSiteApiId(Long siteApiId) {
        this.siteApiId = siteApiId;
    }

    public Long getPlanOperationId() {
        return planOperationId;
    }

    public void setPlanOperationId(Long planOperationId) {
        this.planOperationId = planOperationId;
    }

}
