/*
 * Holds one SITE row and, once attached, reaches the database through the session handed in by
 * __setDaoSession. That call stores both the session and the Site DAO taken from it;
 * __throwIfDetached checks the DAO, and getSiteContentTypes, delete, update and refresh run that
 * check before using either. getSiteContentTypes loads the related rows once, keyed by this site's
 * id, and caches the list until resetSiteContentTypes clears it, with a lock so concurrent callers
 * end up sharing one list.
 */
package com.drabevik.skynet.db.models;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "SITE".
 */
public class Site {

    /**
     * Passed as the argument of the content type query in getSiteContentTypes; siteId is a
     * separate field.
     */
    private Long id;
    private Long siteId;
    private String name;
    /**
     * Dates here, whereas siteStatusChangedAt is kept as a String.
     */
    private java.util.Date start;
    private java.util.Date end;
    private String details;
    private Integer type;
    private Float latitude;
    private Float longitude;
    private String address;
    private Integer listNumber;
    private String status;
    private String siteSkipReason;
    private Long siteSkipReasonId;
    private String siteStatusChangedAt;
    private Long planId;
    private Float breakAtSite;
    private String reportPhotoPath;
    private Float breakAfterSite;
    private Boolean forcedVisit;
    private Boolean maxIntervalVisit;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient SiteDao myDao;

    /**
     * Null means not loaded yet or reset; a non-null list, even an empty one, is returned as is
     * without a new query.
     */
    private List<SiteContentType> siteContentTypes;

    public Site() {
    }

    public Site(Long id) {
        this.id = id;
    }

    public Site(Long id, Long siteId, String name, java.util.Date start, java.util.Date end, String details, Integer type, Float latitude, Float longitude, String address, Integer listNumber, String status, String siteSkipReason, Long siteSkipReasonId, String siteStatusChangedAt, Long planId, Float breakAtSite, String reportPhotoPath, Float breakAfterSite, Boolean forcedVisit, Boolean maxIntervalVisit) {
        this.id = id;
        this.siteId = siteId;
        this.name = name;
        this.start = start;
        this.end = end;
        this.details = details;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.listNumber = listNumber;
        this.status = status;
        this.siteSkipReason = siteSkipReason;
        this.siteSkipReasonId = siteSkipReasonId;
        this.siteStatusChangedAt = siteStatusChangedAt;
        this.planId = planId;
        this.breakAtSite = breakAtSite;
        this.reportPhotoPath = reportPhotoPath;
        this.breakAfterSite = breakAfterSite;
        this.forcedVisit = forcedVisit;
        this.maxIntervalVisit = maxIntervalVisit;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the site: myDao becomes null, and delete, update, refresh and an
        // uncached getSiteContentTypes then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSiteDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public java.util.Date getStart() {
        return start;
    }

    public void setStart(java.util.Date start) {
        this.start = start;
    }

    public java.util.Date getEnd() {
        return end;
    }

    public void setEnd(java.util.Date end) {
        this.end = end;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getListNumber() {
        return listNumber;
    }

    public void setListNumber(Integer listNumber) {
        this.listNumber = listNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSiteSkipReason() {
        return siteSkipReason;
    }

    public void setSiteSkipReason(String siteSkipReason) {
        this.siteSkipReason = siteSkipReason;
    }

    public Long getSiteSkipReasonId() {
        return siteSkipReasonId;
    }

    public void setSiteSkipReasonId(Long siteSkipReasonId) {
        this.siteSkipReasonId = siteSkipReasonId;
    }

    public String getSiteStatusChangedAt() {
        return siteStatusChangedAt;
    }

    public void setSiteStatusChangedAt(String siteStatusChangedAt) {
        this.siteStatusChangedAt = siteStatusChangedAt;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    public Float getBreakAtSite() {
        return breakAtSite;
    }

    public void setBreakAtSite(Float breakAtSite) {
        this.breakAtSite = breakAtSite;
    }

    public String getReportPhotoPath() {
        return reportPhotoPath;
    }

    public void setReportPhotoPath(String reportPhotoPath) {
        this.reportPhotoPath = reportPhotoPath;
    }

    public Float getBreakAfterSite() {
        return breakAfterSite;
    }

    public void setBreakAfterSite(Float breakAfterSite) {
        this.breakAfterSite = breakAfterSite;
    }

    public Boolean getForcedVisit() {
        return forcedVisit;
    }

    public void setForcedVisit(Boolean forcedVisit) {
        this.forcedVisit = forcedVisit;
    }

    public Boolean getMaxIntervalVisit() {
        return maxIntervalVisit;
    }

    public void setMaxIntervalVisit(Boolean maxIntervalVisit) {
        this.maxIntervalVisit = maxIntervalVisit;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<SiteContentType> getSiteContentTypes() {
        // Fast path without locking: once the list is set it is returned directly, even if the
        // site is later detached.
        if (siteContentTypes == null) {
            // Checking myDao also covers daoSession, because __setDaoSession sets both from the
            // same argument.
            __throwIfDetached();
            SiteContentTypeDao targetDao = daoSession.getSiteContentTypeDao();
            // The query runs outside the lock, so two threads may both run it; only one result is
            // kept.
            List<SiteContentType> siteContentTypesNew = targetDao._querySite_SiteContentTypes(id);
            synchronized (this) {
                // Rechecked under the lock so the first stored list wins and a later thread
                // returns that list rather than its own query result.
                if(siteContentTypes == null) {
                    siteContentTypes = siteContentTypesNew;
                }
            }
        }
        return siteContentTypes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSiteContentTypes() {
        // Synchronized on the same monitor as the store in getSiteContentTypes, so a reset cannot
        // interleave with that check and assignment.
        siteContentTypes = null;
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
        // Fails fast with DaoException before touching the DAO when the site was never attached or
        // was given a null session.
        __throwIfDetached();
        myDao.delete(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
    * Entity must attached to an entity context.
    */
    public void update() {
        __throwIfDetached();
        myDao.update(this);
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
    * Entity must attached to an entity context.
    */
    public void refresh() {
        __throwIfDetached();
        myDao.refresh(this);
    }

    /**
     * Only myDao is checked, which is enough because it is null exactly when __setDaoSession
     * received null or was never called.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
