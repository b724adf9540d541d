/*
 * Builds one database session that owns a DAO and its own config copy for each of the 19 entity
 * types, then exposes those DAOs through getters. The constructor runs in three fixed phases:
 * clone and scope every config, build every DAO from its clone with a back-reference to this
 * session, then register each DAO under its entity class. The configs are the only shared state:
 * each DAO reads through its config, and clear() empties every config's identity scope at once.
 * After construction nothing is reassigned, so the DAOs and configs live as long as the session.
 */
package com.drabevik.skynet.db.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the shared configs; each holds this session's identity scope for its
     * entity, so the fields must outlive the DAOs built from them for clear() to reach those
     * scopes.
     */
    private final DaoConfig planDaoConfig;
    private final DaoConfig linkShapeCoordinateDaoConfig;
    private final DaoConfig excludedAreaDaoConfig;
    private final DaoConfig coordinateDaoConfig;
    private final DaoConfig siteDaoConfig;
    private final DaoConfig siteBaseDaoConfig;
    private final DaoConfig vehicleDaoConfig;
    private final DaoConfig contentTypeDaoConfig;
    private final DaoConfig siteContentTypeDaoConfig;
    private final DaoConfig containerSlotDaoConfig;
    private final DaoConfig containerDaoConfig;
    private final DaoConfig containerTypeDaoConfig;
    private final DaoConfig planExecutionDaoConfig;
    private final DaoConfig trackingObjectDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userFeatureDaoConfig;
    private final DaoConfig operationSiteContentTypeDaoConfig;
    private final DaoConfig stopEventDaoConfig;

    /**
     * One DAO per entity, each bound to the config clone of the same name; the getters below hand
     * out these same instances on every call.
     */
    private final PlanDao planDao;
    private final LinkShapeCoordinateDao linkShapeCoordinateDao;
    private final ExcludedAreaDao excludedAreaDao;
    private final CoordinateDao coordinateDao;
    private final SiteDao siteDao;
    private final SiteBaseDao siteBaseDao;
    private final VehicleDao vehicleDao;
    private final ContentTypeDao contentTypeDao;
    private final SiteContentTypeDao siteContentTypeDao;
    private final ContainerSlotDao containerSlotDao;
    private final ContainerDao containerDao;
    private final ContainerTypeDao containerTypeDao;
    private final PlanExecutionDao planExecutionDao;
    private final TrackingObjectDao trackingObjectDao;
    private final EventDao eventDao;
    private final UserDao userDao;
    private final UserFeatureDao userFeatureDao;
    private final OperationSiteContentTypeDao operationSiteContentTypeDao;
    private final StopEventDao stopEventDao;

    /**
     * Precondition: daoConfigMap must hold an entry for each of the 19 DAO classes used below,
     * since a missing key makes get return null and the clone call throws NullPointerException.
     * The type argument decides for every entity whether loaded objects are cached by key.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The database goes to the base session, which keeps it for the whole session; the configs
        // below carry the table layout, not the connection.
        super(db);

        // Cloning before initIdentityScope keeps the scope on this session's copy, so the shared
        // map entry stays unscoped and two sessions built from one map do not share cached
        // entities; the same clone-then-scope pair repeats for every entity below.
        planDaoConfig = daoConfigMap.get(PlanDao.class).clone();
        planDaoConfig.initIdentityScope(type);

        linkShapeCoordinateDaoConfig = daoConfigMap.get(LinkShapeCoordinateDao.class).clone();
        linkShapeCoordinateDaoConfig.initIdentityScope(type);

        excludedAreaDaoConfig = daoConfigMap.get(ExcludedAreaDao.class).clone();
        excludedAreaDaoConfig.initIdentityScope(type);

        coordinateDaoConfig = daoConfigMap.get(CoordinateDao.class).clone();
        coordinateDaoConfig.initIdentityScope(type);

        siteDaoConfig = daoConfigMap.get(SiteDao.class).clone();
        siteDaoConfig.initIdentityScope(type);

        siteBaseDaoConfig = daoConfigMap.get(SiteBaseDao.class).clone();
        siteBaseDaoConfig.initIdentityScope(type);

        vehicleDaoConfig = daoConfigMap.get(VehicleDao.class).clone();
        vehicleDaoConfig.initIdentityScope(type);

        contentTypeDaoConfig = daoConfigMap.get(ContentTypeDao.class).clone();
        contentTypeDaoConfig.initIdentityScope(type);

        siteContentTypeDaoConfig = daoConfigMap.get(SiteContentTypeDao.class).clone();
        siteContentTypeDaoConfig.initIdentityScope(type);

        containerSlotDaoConfig = daoConfigMap.get(ContainerSlotDao.class).clone();
        containerSlotDaoConfig.initIdentityScope(type);

        containerDaoConfig = daoConfigMap.get(ContainerDao.class).clone();
        containerDaoConfig.initIdentityScope(type);

        containerTypeDaoConfig = daoConfigMap.get(ContainerTypeDao.class).clone();
        containerTypeDaoConfig.initIdentityScope(type);

        planExecutionDaoConfig = daoConfigMap.get(PlanExecutionDao.class).clone();
        planExecutionDaoConfig.initIdentityScope(type);

        trackingObjectDaoConfig = daoConfigMap.get(TrackingObjectDao.class).clone();
        trackingObjectDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userFeatureDaoConfig = daoConfigMap.get(UserFeatureDao.class).clone();
        userFeatureDaoConfig.initIdentityScope(type);

        operationSiteContentTypeDaoConfig = daoConfigMap.get(
                OperationSiteContentTypeDao.class).clone();
        operationSiteContentTypeDaoConfig.initIdentityScope(type);

        stopEventDaoConfig = daoConfigMap.get(StopEventDao.class).clone();
        stopEventDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are cloned and scoped, because each constructor
        // takes its finished config; passing this gives every DAO a reference back to the session
        // that owns it.
        planDao = new PlanDao(planDaoConfig, this);
        linkShapeCoordinateDao = new LinkShapeCoordinateDao(linkShapeCoordinateDaoConfig, this);
        excludedAreaDao = new ExcludedAreaDao(excludedAreaDaoConfig, this);
        coordinateDao = new CoordinateDao(coordinateDaoConfig, this);
        siteDao = new SiteDao(siteDaoConfig, this);
        siteBaseDao = new SiteBaseDao(siteBaseDaoConfig, this);
        vehicleDao = new VehicleDao(vehicleDaoConfig, this);
        contentTypeDao = new ContentTypeDao(contentTypeDaoConfig, this);
        siteContentTypeDao = new SiteContentTypeDao(siteContentTypeDaoConfig, this);
        containerSlotDao = new ContainerSlotDao(containerSlotDaoConfig, this);
        containerDao = new ContainerDao(containerDaoConfig, this);
        containerTypeDao = new ContainerTypeDao(containerTypeDaoConfig, this);
        planExecutionDao = new PlanExecutionDao(planExecutionDaoConfig, this);
        trackingObjectDao = new TrackingObjectDao(trackingObjectDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userFeatureDao = new UserFeatureDao(userFeatureDaoConfig, this);
        operationSiteContentTypeDao = new OperationSiteContentTypeDao(
                operationSiteContentTypeDaoConfig, this);
        stopEventDao = new StopEventDao(stopEventDaoConfig, this);

        // Registration maps each entity class to its DAO so the base session's generic entity
        // methods can pick the right DAO from an object's class; an entity class left out here
        // would have no DAO to dispatch to.
        registerDao(Plan.class, planDao);
        registerDao(LinkShapeCoordinate.class, linkShapeCoordinateDao);
        registerDao(ExcludedArea.class, excludedAreaDao);
        registerDao(Coordinate.class, coordinateDao);
        registerDao(Site.class, siteDao);
        registerDao(SiteBase.class, siteBaseDao);
        registerDao(Vehicle.class, vehicleDao);
        registerDao(ContentType.class, contentTypeDao);
        registerDao(SiteContentType.class, siteContentTypeDao);
        registerDao(ContainerSlot.class, containerSlotDao);
        registerDao(Container.class, containerDao);
        registerDao(ContainerType.class, containerTypeDao);
        registerDao(PlanExecution.class, planExecutionDao);
        registerDao(TrackingObject.class, trackingObjectDao);
        registerDao(Event.class, eventDao);
        registerDao(User.class, userDao);
        registerDao(UserFeature.class, userFeatureDao);
        registerDao(OperationSiteContentType.class, operationSiteContentTypeDao);
        registerDao(StopEvent.class, stopEventDao);
    }

    /**
     * Drops every cached entity from all 19 identity scopes, so the next load of a row builds a
     * fresh object from the database instead of returning the instance held in memory; rows in the
     * database are left unchanged. With a type that creates no scope, each call has nothing to
     * empty.
     */
    public void clear() {
        planDaoConfig.clearIdentityScope();
        linkShapeCoordinateDaoConfig.clearIdentityScope();
        excludedAreaDaoConfig.clearIdentityScope();
        coordinateDaoConfig.clearIdentityScope();
        siteDaoConfig.clearIdentityScope();
        siteBaseDaoConfig.clearIdentityScope();
        vehicleDaoConfig.clearIdentityScope();
        contentTypeDaoConfig.clearIdentityScope();
        siteContentTypeDaoConfig.clearIdentityScope();
        containerSlotDaoConfig.clearIdentityScope();
        containerDaoConfig.clearIdentityScope();
        containerTypeDaoConfig.clearIdentityScope();
        planExecutionDaoConfig.clearIdentityScope();
        trackingObjectDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userFeatureDaoConfig.clearIdentityScope();
        operationSiteContentTypeDaoConfig.clearIdentityScope();
        stopEventDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance created in the constructor on every call, as each getter below
     * does for its DAO.
     */
    public PlanDao getPlanDao() {
        return planDao;
    }

    public LinkShapeCoordinateDao getLinkShapeCoordinateDao() {
        return linkShapeCoordinateDao;
    }

    public ExcludedAreaDao getExcludedAreaDao() {
        return excludedAreaDao;
    }

    public CoordinateDao getCoordinateDao() {
        return coordinateDao;
    }

    public SiteDao getSiteDao() {
        return siteDao;
    }

    public SiteBaseDao getSiteBaseDao() {
        return siteBaseDao;
    }

    public VehicleDao getVehicleDao() {
        return vehicleDao;
    }

    public ContentTypeDao getContentTypeDao() {
        return contentTypeDao;
    }

    public SiteContentTypeDao getSiteContentTypeDao() {
        return siteContentTypeDao;
    }

    public ContainerSlotDao getContainerSlotDao() {
        return containerSlotDao;
    }

    public ContainerDao getContainerDao() {
        return containerDao;
    }

    public ContainerTypeDao getContainerTypeDao() {
        return containerTypeDao;
    }

    public PlanExecutionDao getPlanExecutionDao() {
        return planExecutionDao;
    }

    public TrackingObjectDao getTrackingObjectDao() {
        return trackingObjectDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserFeatureDao getUserFeatureDao() {
        return userFeatureDao;
    }

    public OperationSiteContentTypeDao getOperationSiteContentTypeDao() {
        return operationSiteContentTypeDao;
    }

    public StopEventDao getStopEventDao() {
        return stopEventDao;
    }

}
