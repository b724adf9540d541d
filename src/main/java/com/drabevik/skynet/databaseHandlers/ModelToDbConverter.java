/*
 * Copies network-model objects into greenDAO database entities, with every DAO taken from one
 * shared DaoSession. Most methods build an entity, fill its fields, write it with insertOrReplace,
 * and then hand off to child converters. userToDb writes user features; planToDb writes a content
 * type, a vehicle, excluded areas with their coordinates, and sites; siteToDb writes site content
 * types. siteBaseToDb, containerSlotToDb and containerTypeToDb only build an entity and leave the
 * writing to the caller. Children read the parent's id after the parent's insert, so the parent
 * must be written first.
 */
package com.drabevik.skynet.databaseHandlers;

import com.drabevik.skynet.db.models.ContainerSlot;
import com.drabevik.skynet.db.models.ContainerType;
import com.drabevik.skynet.db.models.ContentType;
import com.drabevik.skynet.db.models.ContentTypeDao;
import com.drabevik.skynet.db.models.Coordinate;
import com.drabevik.skynet.db.models.CoordinateDao;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.EventDao;
import com.drabevik.skynet.db.models.ExcludedArea;
import com.drabevik.skynet.db.models.ExcludedAreaDao;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.PlanDao;
import com.drabevik.skynet.db.models.PlanExecution;
import com.drabevik.skynet.db.models.PlanExecutionDao;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.db.models.SiteContentTypeDao;
import com.drabevik.skynet.db.models.SiteDao;
import com.drabevik.skynet.db.models.TrackingObject;
import com.drabevik.skynet.db.models.TrackingObjectDao;
import com.drabevik.skynet.db.models.User;
import com.drabevik.skynet.db.models.UserDao;
import com.drabevik.skynet.db.models.UserFeature;
import com.drabevik.skynet.db.models.UserFeatureDao;
import com.drabevik.skynet.db.models.Vehicle;
import com.drabevik.skynet.db.models.VehicleDao;
import com.drabevik.skynet.models.Site;
import com.drabevik.skynet.models.SiteContentType;

/**
 * this is a class that contains all the methods that are used to convert models to database
 * entities, this contains methods to convert user, plans, sites object, etc.
 */
public class ModelToDbConverter {
    /**
     * Every DAO comes from this session, so all writes share its entity cache, and clear() in
     * deleteUserAndFeatures empties that cache for every entity type.
     */
    protected DaoSession daoSession;

    public ModelToDbConverter(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /*
        Go through the user's properties and then call his features handler, then we return the inserted object.
     */
    public User userToDb(com.drabevik.skynet.models.User user) {

        UserDao userDao = daoSession.getUserDao();
        User userDb = new User();
        // The id is taken from the model, so insertOrReplace overwrites an existing row with the
        // same key instead of adding a second one; the int fields are widened to long.
        userDb.setId((long) user.id);
        userDb.setCustomer((long) user.customer);
        userDb.setCountry(user.country);
        userDb.setDateFormat(user.dateFormat);
        userDb.setFirstName(user.firstName);
        userDb.setLastName(user.lastName);
        userDb.setEmail(user.email);
        userDb.setLanguage(user.language);
        userDb.setNokiaMapId((long) user.nokiaMapId);
        userDb.setStatus(user.status);
        userDb.setTimezone(user.timezone);
        userDb.setUnits(user.units);
        userDb.setUnitPresentation(user.unitPresentation);
        // The user row is written before its features, and each feature id becomes one UserFeature
        // row tied to user.id.
        userDao.insertOrReplace(userDb);
        for (Integer feature : user.features) {
            // we pass the feature to the features handler
            userFeatureToDb(user.id, feature);
        }
        return userDb;
    }


    /*
        this method is used to delete the user and all of his features.
     */
    public void deleteUserAndFeatures(int id) {

        // Features are deleted before the user. Because executeDeleteWithoutDetachingEntities
        // leaves the deleted entities in the session cache, the clear() that follows is needed so
        // later loads do not return them.
        daoSession.queryBuilder(UserFeature.class).where(UserFeatureDao.Properties.UserId.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
        daoSession.queryBuilder(User.class).where(UserDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();

        // Make sure that the entities are not still in cache
        daoSession.clear();

    }


    /*
        Save the features handled by the user.
     */
    private UserFeature userFeatureToDb(int userId, int feature) {
        UserFeatureDao userFeatureDao = daoSession.getUserFeatureDao();
        UserFeature userFeatureDb = new UserFeature();
        // Only the user id and the feature id are set; the row's own key is left for the database
        // to assign.
        userFeatureDb.setUserId((long) userId);
        userFeatureDb.setFeatureId((long) feature);
        userFeatureDao.insertOrReplace(userFeatureDb);
        return userFeatureDb;
    }

    /*
        Save or replace the plan objects and any child entities.
    */
    public Plan planToDb(com.drabevik.skynet.models.Plan plan) {
        PlanDao planDao = daoSession.getPlanDao();

        Plan planDb = new Plan();

        planDb.setId((long) plan.id);
        // Fields the server model does not carry start at fixed values: operation id 0, an empty
        // status, zero collected weight and unresolved links.
        planDb.setOperationId((long) 0);
        planDb.setStart(plan.start);
        planDb.setEnd(plan.end);
        planDb.setDuration(plan.duration);
        planDb.setDistance(plan.distance);
        planDb.setLastUpdated(plan.lastModified);
        planDb.setPlanStatus("");
        planDb.setCollectedWeight(0L);
        planDb.setLinksResolved(false);
        planDb.setCollectionSitesNumber((long) plan.getCollectionSites());
        // The plan is inserted before its children so that planDb.getId() is set and the update()
        // call below finds an existing row.
        planDao.insertOrReplace(planDb);

        // Only the first content type is converted, and an empty list makes get(0) throw.
        planDb.getContentTypes().add(contentTypeToDb(plan.contentTypes.get(0), planDb));
        planDb.setVehicle(vehicleToDb(plan.vehicle));
        // update() is needed to persist the vehicle link that was set after the first insert.
        planDb.update();

        // if there are any excluded areas we save all of them
        if (plan.excludedAreas != null) {
            for (com.drabevik.skynet.models.Plan.ExcludedArea excludedArea : plan.excludedAreas) {
                excludedAreaToDb(excludedArea, planDb);
            }
        }

        // Each site row is tied to this plan through planDb.getId().
        for (Site site : plan.sites) {
            siteToDb(site, planDb);
        }
        return planDb;
    }

    /*
        Create the Excluded area object to write it to the database and its child entities.
    */
    private ExcludedArea excludedAreaToDb(com.drabevik.skynet.models.Plan.ExcludedArea excludedArea, Plan planDb) {
        ExcludedAreaDao excludedAreaDao = daoSession.getExcludedAreaDao();
        ExcludedArea excludedAreaDb = new ExcludedArea();
        // The plan's id goes into excludedAreaId; the row's own id, which coordinateToDb reads,
        // exists only after the insert below.
        excludedAreaDb.setExcludedAreaId(planDb.getId());
        excludedAreaDao.insertOrReplace(excludedAreaDb);
        // Each area produces two coordinate rows, bottom-right and then top-left, both pointing at
        // the area's row id.
        coordinateToDb(excludedArea.bottomRight, excludedAreaDb);
        coordinateToDb(excludedArea.topLeft, excludedAreaDb);
        return excludedAreaDb;
    }

    /*
        Create the coordinate object to write it to the database.
     */
    public Coordinate coordinateToDb(com.drabevik.skynet.models.Plan.Coordinate coordinate, ExcludedArea excludedAreaDb) {

        CoordinateDao coordinateDao = daoSession.getCoordinateDao();
        Coordinate coordinateDb = new Coordinate();
        // The area must already be inserted, otherwise getId() has no value to link to.
        coordinateDb.setExcludedAreaId(excludedAreaDb.getId());
        coordinateDb.setLatitude(coordinate.latitude);
        coordinateDb.setLongitude(coordinate.longitude);
        coordinateDao.insertOrReplace(coordinateDb);

        return coordinateDb;
    }


    /*
        Create the content type object to write it to the database.
     */
    public ContentType contentTypeToDb(com.drabevik.skynet.models.ContentType contentType,
                                        Plan plan) {
        ContentTypeDao contentTypeDao = daoSession.getContentTypeDao();
        ContentType contentTypeDb = new ContentType();
        contentTypeDb.setContentTypeId((long) contentType.id);
        contentTypeDb.setCategory(contentType.categoryId);
        contentTypeDb.setCategoryName(contentType.categoryName);
        contentTypeDb.setName(contentType.name);
        // A null plan stores 0 as the plan id, so a content type can be saved without belonging to
        // a plan.
        if (plan != null) {
            contentTypeDb.setPlanId(plan.getId());
        } else {
            contentTypeDb.setPlanId((long)0);
        }
        contentTypeDao.insertOrReplace(contentTypeDb);
        return contentTypeDb;
    }


    /*
        Create the vehicle object to write it to the database.
     */
    public Vehicle vehicleToDb(com.drabevik.skynet.models.Vehicle vehicle) {
        VehicleDao vehicleDao = daoSession.getVehicleDao();
        Vehicle vehicleDb = new Vehicle();
        vehicleDb.setId((long) vehicle.id);
        vehicleDb.setName(vehicle.name);
        vehicleDb.setRegistration(vehicle.registration);
        vehicleDb.setHeight(vehicle.height);
        vehicleDb.setWidth(vehicle.width);
        vehicleDb.setLength(vehicle.length);
        vehicleDb.setMaxWeight(vehicle.maxWeight);
        vehicleDao.insertOrReplace(vehicleDb);
        return vehicleDb;
    }


    /*
        Create the site object to write it to the database.
     */
    public com.drabevik.skynet.db.models.Site siteToDb(Site site,
                                                          Plan plan) {
        SiteDao siteDao = daoSession.getSiteDao();
        com.drabevik.skynet.db.models.Site siteDb = new com.drabevik.skynet.db.models.Site();
        // The API site id is kept in siteId, while the local row id assigned by the insert is what
        // siteContentTypeToDb reads as getId().
        siteDb.setSiteId(site.siteId);
        siteDb.setName(site.name);
        siteDb.setAddress(site.address);
        siteDb.setStart(site.start);
        siteDb.setEnd(site.end);
        siteDb.setBreakAtSite(site.breakAtSite);
        siteDb.setBreakAfterSite(site.breakAfterSite);
        siteDb.setForcedVisit(site.forcedVisit);
        siteDb.setMaxIntervalVisit(site.maxIntervalVisit);
        siteDb.setListNumber(site.listNumber);
        // Status, skip reason, skip reason id and status-change time start empty or 0, because the
        // server model has no values for them.
        siteDb.setStatus("");
        siteDb.setType(site.type);
        siteDb.setLatitude(site.latitude);
        siteDb.setLongitude(site.longitude);
        siteDb.setDetails(site.details);
        siteDb.setSiteSkipReason("");
        siteDb.setSiteSkipReasonId(0L);
        siteDb.setSiteStatusChangedAt("");
        siteDb.setPlanId(plan.getId());
        siteDao.insertOrReplace(siteDb);

        // A null list of site content types simply writes no child rows.
        if (site.siteContentTypes != null) {
            for (SiteContentType siteContentType : site.siteContentTypes){
                siteContentTypeToDb(siteContentType, siteDb);
            }
        }

        return siteDb;
    }

    /*
        Create the site base database object (it is not written to the database here).
     */
    public SiteBase siteBaseToDb(com.drabevik.skynet.models.SiteBase siteBase) {

        // Nothing is inserted here, so the caller decides whether and how to store the returned
        // entity.
        SiteBase siteBaseDb = new SiteBase();
        siteBaseDb.setSiteId(siteBase.siteId);
        siteBaseDb.setName(siteBase.name);
        siteBaseDb.setAddress(siteBase.address);
        siteBaseDb.setType(siteBase.type);
        siteBaseDb.setLatitude(siteBase.latitude);
        siteBaseDb.setLongitude(siteBase.longitude);
        siteBaseDb.setDetails(siteBase.details);
        return siteBaseDb;
    }


    /*
       Create the site content type object to write it to the database.
    */
    public com.drabevik.skynet.db.models.SiteContentType siteContentTypeToDb(SiteContentType siteContentType,
                                              com.drabevik.skynet.db.models.Site siteDb) {

        SiteContentTypeDao siteContentTypeDao = daoSession.getSiteContentTypeDao();
        com.drabevik.skynet.db.models.SiteContentType siteContentTypeDb = new
                com.drabevik.skynet.db.models.SiteContentType();
        siteContentTypeDb.setSiteContentTypeId((long) siteContentType.id);
        siteContentTypeDb.setFillLevel(siteContentType.fillLevel);
        // Both the local site row id and the API site id are stored, so the row can be matched by
        // either key.
        siteContentTypeDb.setSiteId(siteDb.getId());
        siteContentTypeDb.setSiteApiId(siteDb.getSiteId());
        siteContentTypeDao.insertOrReplace(siteContentTypeDb);
        return siteContentTypeDb;
    }


    /*
        Create the container slot database object (it is not written to the database here).
     */
    public ContainerSlot containerSlotToDb(com.drabevik.skynet.models.ContainerSlot slot) {
        // In case the container object is null we don't convert the slot.
        if (slot.container == null) {
            // Callers must be ready for a null result when the slot has no container.
            return null;
        }
        ContainerSlot containerSlotDb = new ContainerSlot();
        containerSlotDb.setId((long) slot.id);
        containerSlotDb.setFillLevel(slot.fillLevel);
        containerSlotDb.setSiteId((long) slot.site);
        containerSlotDb.setName(slot.name);
        containerSlotDb.setContentType((long) slot.contentType);
        // hasSensor becomes true whenever the devices list is non-null, even if it is empty; a
        // container with devices null keeps false.
        containerSlotDb.setHasSensor(false);

        containerSlotDb.setContainerId((long) slot.container.containerId);
        containerSlotDb.setCustomerKey(slot.container.customerKey);
        containerSlotDb.setType((long) slot.container.type);
        containerSlotDb.setSerial(slot.container.serial);
        containerSlotDb.setSiteContentTypeId((long) slot.container.siteContentType);

        if (slot.container.devices != null) {
            containerSlotDb.setHasSensor(true);
        }

        return containerSlotDb;
    }

    /*
        Create the container type database object (it is not written to the database here).
     */
    public ContainerType containerTypeToDb(com.drabevik.skynet.models.ContainerType type) {
        ContainerType containerType = new ContainerType();
        containerType.setId((long) type.id);
        containerType.setName(type.name);
        // The container id is filled with the type's own id, so both columns hold the same value.
        containerType.setContainerId((long) type.id);
        return containerType;
    }


    /*
       Create the event object to write it to the database.
    */
    public Event eventToDb(long localId, String photoPath, com.drabevik.skynet.models.Event event) {
        EventDao eventDao = daoSession.getEventDao();
        Event eventDb = new Event();
        eventDb.setLocalId(localId);
        // New events start as not uploaded. Without a photo, photoUploaded is true, so nothing is
        // left to send; with a photo path, for example a saved image file, it becomes false until
        // that photo is sent.
        eventDb.setSuccessfullyUploaded(false);
        eventDb.setTime(event.time);
        eventDb.setEventType(event.event);
        eventDb.setReason(event.reason);
        eventDb.setLatitude(event.latitude);
        eventDb.setLongitude(event.longitude);
        eventDb.setSiteId(event.site);
        eventDb.setContainerId(event.container);
        eventDb.setAffectedContainers(event.affectedContainers);
        eventDb.setReasonId(event.type);
        eventDb.setReason(event.reason);
        // Report id starts at 0 because the model has no report to copy from.
        eventDb.setReportId(0L);
        eventDb.setPhotoUploaded(true);
        if (photoPath != null) {
            eventDb.setPhotoPath(photoPath);
            eventDb.setPhotoUploaded(false);
        }
        eventDao.insertOrReplace(eventDb);
        return eventDb;
    }

    /*
       Create the tracking object to write it to the database.
    */
    public TrackingObject trackingObjectToDb(long localId, com.drabevik.skynet.models.TrackingObject trackingObject) {
        TrackingObjectDao trackingObjectDao = daoSession.getTrackingObjectDao();
        TrackingObject trackingObjectDb = new TrackingObject();
        // The caller supplies localId, which serves as the row's local identifier, and the point
        // starts as not uploaded.
        trackingObjectDb.setLocalId(localId);
        trackingObjectDb.setSuccessfullyUploaded(false);
        trackingObjectDb.setLatitude(trackingObject.latitude);
        trackingObjectDb.setLongitude(trackingObject.longitude);
        trackingObjectDb.setTime(trackingObject.time);
        trackingObjectDao.insertOrReplace(trackingObjectDb);
        return trackingObjectDb;
    }

    /*
        Create the plan execution object to write it to the database.
     */
    public PlanExecution planExecutionToDb(com.drabevik.skynet.models.PlanExecution planExe) {
        PlanExecutionDao planExecutionDao = daoSession.getPlanExecutionDao();
        PlanExecution planExecutionDb = new PlanExecution();
        // The server id goes into apiId. Unlike events and tracking points, the upload flag is
        // copied from the model rather than forced to false.
        planExecutionDb.setApiId(planExe.id);
        planExecutionDb.setUserId((long) planExe.userId);
        planExecutionDb.setPlan((long) planExe.plan);
        planExecutionDb.setStart(planExe.start);
        planExecutionDb.setEnd(planExe.end);
        planExecutionDb.setSuccessfullyUploaded(planExe.successfullyUploaded);
        planExecutionDao.insertOrReplace(planExecutionDb);
        return planExecutionDb;
    }
}
