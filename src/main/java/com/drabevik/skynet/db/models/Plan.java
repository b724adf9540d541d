package com.drabevik.skynet.db.models;

import com.drabevik.skynet.helpers.ContentIconMapping;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PLAN".
 */
public class Plan {

    private Long id;
    private java.util.Date start;
    private java.util.Date end;
    private Float duration;
    private Float distance;
    private java.util.Date lastUpdated;
    private String planStatus;
    private Long collectionSitesNumber;
    private Long vehicleId;
    private Boolean linksResolved;
    private Long collectedWeight;
    private Long operationId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlanDao myDao;

    private Vehicle vehicle;
    private Long vehicle__resolvedKey;

    private List<ContentType> contentTypes;

    private List<Site> sites;

    public Plan() {
    }

    public Plan(Long id) {
        this.id = id;
    }

    public Plan(Long id, java.util.Date start, java.util.Date end, Float duration, Float distance, java.util.Date lastUpdated, String planStatus, Long collectionSitesNumber, Long vehicleId, Boolean linksResolved, Long collectedWeight, Long operationId) {
        this.id = id;
        this.start = start;
        this.end = end;
        this.duration = duration;
        this.distance = distance;
        this.lastUpdated = lastUpdated;
        this.planStatus = planStatus;
        this.collectionSitesNumber = collectionSitesNumber;
        this.vehicleId = vehicleId;
        this.linksResolved = linksResolved;
        this.collectedWeight = collectedWeight;
        this.operationId = operationId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPlanDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public Float getDistance() {
        return distance;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    public java.util.Date getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(java.util.Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getPlanStatus() {
        return planStatus;
    }

    public void setPlanStatus(String planStatus) {
        this.planStatus = planStatus;
    }

    public Long getCollectionSitesNumber() {
        return collectionSitesNumber;
    }

    public void setCollectionSitesNumber(Long collectionSitesNumber) {
        this.collectionSitesNumber = collectionSitesNumber;
    }

    public Long getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(Long vehicleId) {
        this.vehicleId = vehicleId;
    }

    public Boolean getLinksResolved() {
        return linksResolved;
    }

    public void setLinksResolved(Boolean linksResolved) {
        this.linksResolved = linksResolved;
    }

    public Long getCollectedWeight() {
        return collectedWeight;
    }

    public void setCollectedWeight(Long collectedWeight) {
        this.collectedWeight = collectedWeight;
    }

    public Long getOperationId() {
        return operationId;
    }

    public void setOperationId(Long operationId) {
        this.operationId = operationId;
    }

    /** To-one relationship, resolved on first access. */
    public Vehicle getVehicle() {
        Long __key = this.vehicleId;
        if (vehicle__resolvedKey == null || !vehicle__resolvedKey.equals(__key)) {
            __throwIfDetached();
            VehicleDao targetDao = daoSession.getVehicleDao();
            Vehicle vehicleNew = targetDao.load(__key);
            synchronized (this) {
                vehicle = vehicleNew;
            	vehicle__resolvedKey = __key;
            }
        }
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        synchronized (this) {
            this.vehicle = vehicle;
            vehicleId = vehicle == null ? null : vehicle.getId();
            vehicle__resolvedKey = vehicleId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ContentType> getContentTypes() {
        if (contentTypes == null) {
            __throwIfDetached();
            ContentTypeDao targetDao = daoSession.getContentTypeDao();
            List<ContentType> contentTypesNew = targetDao._queryPlan_ContentTypes(id);
            synchronized (this) {
                if(contentTypes == null) {
                    contentTypes = contentTypesNew;
                }
            }
        }
        return contentTypes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetContentTypes() {
        contentTypes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Site> getSites() {
        if (sites == null) {
            __throwIfDetached();
            SiteDao targetDao = daoSession.getSiteDao();
            List<Site> sitesNew = targetDao._queryPlan_Sites(id);
            synchronized (this) {
                if(sites == null) {
                    sites = sitesNew;
                }
            }
        }
        return sites;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSites() {
        sites = null;
    }

    public int getContentTypeIcon() {
        return ContentIconMapping.getContentIcon(getContentTypes().get(0).getCategory());
    }

    /**
    * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
    * Entity must attached to an entity context.
    */
    public void delete() {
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

    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
