package com.drabevik.skynet.db.models;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "EXCLUDED_AREA".
 */
public class ExcludedArea {

    private Long id;
    private Long excludedAreaId;
    private Long planId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ExcludedAreaDao myDao;

    /**
     * This is the cached to-many list. Null means it has not been loaded yet or was reset.
     */
    private List<Coordinate> coordinates;

    public ExcludedArea() {
    }

    public ExcludedArea(Long id) {
        this.id = id;
    }

    public ExcludedArea(Long id, Long excludedAreaId, Long planId) {
        this.id = id;
        this.excludedAreaId = excludedAreaId;
        this.planId = planId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, and delete, update, refresh and
        // a first getCoordinates then throw DaoException.
        myDao = daoSession != null ? daoSession.getExcludedAreaDao() : null;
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

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Coordinate> getCoordinates() {
        // The query runs outside the lock, so two threads may both query. Only the first result is
        // stored, and every caller after that sees the same list instance.
        if (coordinates == null) {
            __throwIfDetached();
            CoordinateDao targetDao = daoSession.getCoordinateDao();
            List<Coordinate> coordinatesNew = targetDao._queryExcludedArea_Coordinates(id);
            synchronized (this) {
                if(coordinates == null) {
                    coordinates = coordinatesNew;
                }
            }
        }
        return coordinates;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetCoordinates() {
        // Synchronized on the same monitor as the store in getCoordinates, so a reset cannot
        // interleave with that check-and-assign.
        coordinates = null;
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

    /**
     * myDao is only set through __setDaoSession, so an entity built with new and never attached
     * always fails here.
     */
    private void __throwIfDetached() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
