/*
 * Wraps one greenDAO DaoSession to read and write the app's local data: plans, sites, base sites,
 * container slots, content types, plan executions, events, stop events, traces, link shapes and
 * user feature rights. Each method gets the DAO it needs from the shared session, so every read
 * and write goes through the session given to the constructor. Many event, trace and stop-event
 * queries are keyed by LocalId, which holds the local id of a plan execution; several methods find
 * that execution for the current StateManager user. Recorded vehicle stops are later turned into
 * arrive and depart events. Upload results are written back as flags, and cleanUpOldData removes
 * old plans together with their dependent rows and photo files.
 */
package com.drabevik.skynet.databaseHandlers;

import android.util.Log;
import android.util.Pair;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.db.models.Container;
import com.drabevik.skynet.db.models.ContainerDao;
import com.drabevik.skynet.db.models.ContainerSlot;
import com.drabevik.skynet.db.models.ContainerSlotDao;
import com.drabevik.skynet.db.models.ContainerType;
import com.drabevik.skynet.db.models.ContainerTypeDao;
import com.drabevik.skynet.db.models.ContentType;
import com.drabevik.skynet.db.models.ContentTypeDao;
import com.drabevik.skynet.db.models.Coordinate;
import com.drabevik.skynet.db.models.CoordinateDao;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.EventDao;
import com.drabevik.skynet.db.models.ExcludedArea;
import com.drabevik.skynet.db.models.ExcludedAreaDao;
import com.drabevik.skynet.db.models.LinkShapeCoordinate;
import com.drabevik.skynet.db.models.LinkShapeCoordinateDao;
import com.drabevik.skynet.db.models.OperationSiteContentType;
import com.drabevik.skynet.db.models.OperationSiteContentTypeDao;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.PlanDao;
import com.drabevik.skynet.db.models.PlanExecution;
import com.drabevik.skynet.db.models.PlanExecutionDao;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.db.models.SiteBaseDao;
import com.drabevik.skynet.db.models.SiteContentType;
import com.drabevik.skynet.db.models.SiteContentTypeDao;
import com.drabevik.skynet.db.models.SiteDao;
import com.drabevik.skynet.db.models.StopEvent;
import com.drabevik.skynet.db.models.StopEventDao;
import com.drabevik.skynet.db.models.TrackingObject;
import com.drabevik.skynet.db.models.TrackingObjectDao;
import com.drabevik.skynet.db.models.User;
import com.drabevik.skynet.db.models.UserDao;
import com.drabevik.skynet.db.models.UserFeature;
import com.drabevik.skynet.db.models.UserFeatureDao;
import com.drabevik.skynet.db.models.Vehicle;
import com.drabevik.skynet.events.VehicleStopEvent;
import com.drabevik.skynet.helpers.PlanExecutionObjectCreator;
import com.drabevik.skynet.stateManagers.StateManager;
import com.here.android.mpa.common.GeoCoordinate;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Description: class for interaction between states and requested data from databases
 */
public class DataMaster {

    /**
     * Log tag for the general messages in this class; lift checks and plan-execution creation log
     * under their own tags instead.
     */
    private final static String TAG = "DataMaster";
    /**
     * The session shared by every method here; subclasses can reach it because it is protected.
     */
    protected DaoSession daoSession;

    /**
     * The session is stored as given; a null session only fails later, when a method first asks it
     * for a DAO.
     */
    public DataMaster(DaoSession currentSession) {
        this.daoSession = currentSession;
    }

    /**
     * Cleans up old (> 2 days) data from database
     */
    public void cleanUpOldData() {
        // The cutoff is midnight of the current day minus two days; for example, a call at 15:30
        // gives a cutoff of 00:00 two calendar days earlier.
        Calendar now = new GregorianCalendar();
        // Only year, month and date are copied, so the hours, minutes and seconds of the current
        // time are dropped and the cutoff falls on a midnight.
        Calendar twoDaysAgo = new GregorianCalendar(now.get(Calendar.YEAR),
                now.get(Calendar.MONTH),
                now.get(Calendar.DATE));
        twoDaysAgo.add(Calendar.DAY_OF_YEAR, -2);
        Date twoDaysAgoDate = twoDaysAgo.getTime();
        // getOldPlans uses a strict less-than, so a plan starting exactly at the cutoff is kept.
        List<Plan> oldPlans = getOldPlans(twoDaysAgoDate);
        // Photo paths are gathered while the events still exist, because the paths are stored only
        // on event rows that are deleted below.
        List<String> pathsForPhotosToBeDeleted = new ArrayList<>();

        if (oldPlans.size() > 0) {
            // The DAOs are fetched once here and reused for every plan in the loop.
            PlanDao planDao = daoSession.getPlanDao();
            ContentTypeDao contentTypeDao = daoSession.getContentTypeDao();
            LinkShapeCoordinateDao linkShapeCoordinateDao = daoSession.getLinkShapeCoordinateDao();
            ExcludedAreaDao excludedAreaDao = daoSession.getExcludedAreaDao();
            CoordinateDao coordinateDao = daoSession.getCoordinateDao();
            SiteContentTypeDao siteContentTypeDao = daoSession.getSiteContentTypeDao();
            SiteDao siteDao = daoSession.getSiteDao();
            PlanExecutionDao planExecutionDao = daoSession.getPlanExecutionDao();
            EventDao eventDao = this.daoSession.getEventDao();
            TrackingObjectDao trackingObjectDao = daoSession.getTrackingObjectDao();
            OperationSiteContentTypeDao operationSiteContentTypeDao = daoSession.getOperationSiteContentTypeDao();
            StopEventDao stopEventDao = daoSession.getStopEventDao();

            // For each plan, dependent rows go first and the plan rows are deleted last, after the
            // loop, so no plan row is removed while its child rows remain.
            for (Plan plan : oldPlans) {
                long planId = plan.getId();

                Log.d(TAG, "Deleting Content Types ....");
                QueryBuilder<ContentType> contentTypeDeleteQueryBuilder = contentTypeDao.queryBuilder();
                contentTypeDeleteQueryBuilder.where(ContentTypeDao.Properties.PlanId.eq(planId));
                DeleteQuery<ContentType> contentTypeDeleteQuery = contentTypeDeleteQueryBuilder.buildDelete();
                // Deletes directly in the database and leaves any ContentType objects already
                // cached in the session's identity scope attached.
                contentTypeDeleteQuery.executeDeleteWithoutDetachingEntities();

                // The excluded areas come from getExcludedAreasFromDb, which matches them by
                // ExcludedAreaId against this plan id.
                List<ExcludedArea> excludedAreas = getExcludedAreasFromDb(planId);
                if (excludedAreas.size() > 0) {
                    Log.d(TAG, "Deleting Coordinates ...");
                    for (ExcludedArea excludedArea : excludedAreas) {
                        // The coordinates of each area are removed before the area itself, since
                        // they are found through the area's id.
                        List<Coordinate> coordinates = getCoordinatesForExcludedAreaFromDb(excludedArea);
                        if (coordinates.size() > 0) {
                            coordinateDao.deleteInTx(coordinates);
                        }
                    }

                    Log.d(TAG, "Deleting Excluded Areas ...");
                    excludedAreaDao.deleteInTx(excludedAreas);
                }

                List<LinkShapeCoordinate> linkShapeCoordinates = getLinkShapeCoordinatesForPlan(planId);

                if (linkShapeCoordinates.size() > 0) {
                    Log.d(TAG, "Deleting Link Shape Coordinates ...");
                    linkShapeCoordinateDao.deleteInTx(linkShapeCoordinates);
                }

                // Site content types are deleted per site by SiteId before the sites, because once
                // the sites are gone their ids can no longer be looked up here.
                List<Site> sites = getSites(planId);
                if (sites.size() > 0) {
                    Log.d(TAG, "Deleting Site Content Types ...");
                    for (Site site : sites) {
                        QueryBuilder<SiteContentType> siteContentTypeDeleteQueryBuilder = siteContentTypeDao.queryBuilder();
                        siteContentTypeDeleteQueryBuilder.where(SiteContentTypeDao.Properties.SiteId.eq(site.getId()));
                        DeleteQuery<SiteContentType> siteContentTypesDeleteQuery = siteContentTypeDeleteQueryBuilder.buildDelete();
                        siteContentTypesDeleteQuery.executeDeleteWithoutDetachingEntities();
                    }

                    Log.d(TAG, "Deleting Sites ...");
                    siteDao.deleteInTx(sites);
                }

                // This covers every plan execution of the plan, for any user, not only the current
                // user's execution.
                List<PlanExecution> planExecutions = getPlanExecutionsForPlan(planId);
                if (planExecutions.size() > 0) {
                    for (PlanExecution planExecution : planExecutions) {
                        // Events, traces and stop events all point at the plan execution through
                        // LocalId, so they are deleted before the plan executions.
                        List<Event> events = getAllEventsOfPlan(planExecution.getId());

                        for (Event event : events) {
                            // A NullPointerException while reading a photo path is swallowed, so
                            // it cannot stop the rest of the cleanup.
                            try {
                                String photoPath = event.getPhotoPath();
                                if (photoPath != null) {
                                    pathsForPhotosToBeDeleted.add(photoPath);
                                }
                            } catch (NullPointerException e) {
                                // do nothing
                            }
                        }

                        if (events.size() > 0) {
                            Log.d(TAG, "Deleting Events ...");
                            eventDao.deleteInTx(events);
                        }

                        List<TrackingObject> trackingObjects = getAllTracesForThisPlanExecution(planExecution.getId());
                        if (trackingObjects.size() > 0) {
                            Log.d(TAG, "Deleting Traces ...");
                            trackingObjectDao.deleteInTx(trackingObjects);
                        }

                        List<StopEvent> stopEvents = getAllStopEventsForThisPlanExecution(planExecution.getId());
                        if (stopEvents.size() > 0) {
                            Log.d(TAG, "Deleting Stop Events...");
                            stopEventDao.deleteInTx(stopEvents);
                        }
                    }
                    Log.d(TAG, "Deleting Plan Executions ...");
                    planExecutionDao.deleteInTx(planExecutions);
                }

                long planOperationId = 0;
                // If reading the operation id throws a NullPointerException, planOperationId stays
                // 0 and the operation site content types are left in place.
                try { planOperationId = plan.getOperationId(); } catch (NullPointerException e) {}
                Log.d(TAG, "Deleting Operation Site Content Types ....");
                if (planOperationId != 0) {
                    List<OperationSiteContentType> operationSiteContentTypes = getOperationSiteContentTypes(planOperationId);
                    if (operationSiteContentTypes.size() > 0) {
                        operationSiteContentTypeDao.deleteInTx(operationSiteContentTypes);
                    }
                }
            }

            // Files are deleted only after every plan's rows are gone. A path whose file no longer
            // exists is skipped without any log, and a failed delete is logged but does not stop
            // the loop.
            if (pathsForPhotosToBeDeleted.size() > 0) {
                Log.d(TAG, "Deleting Photos ...");
                for (String pathForPhotoToBeDeleted : pathsForPhotosToBeDeleted) {
                    Log.d(TAG, "Deleting photo " + pathForPhotoToBeDeleted);
                    File file = new File(pathForPhotoToBeDeleted);
                    if (file.exists()) {
                        if (file.delete()) {
                            Log.d(TAG, "Photo deleted. ");
                        } else {
                            Log.e(TAG, "Photo not deleted! ");
                        }
                    }
                }
            }

            Log.d(TAG, "Deleting Plans ...");
            // The plan rows go last, in one transaction for all old plans.
            planDao.deleteInTx(oldPlans);
        } else {
            Log.d(TAG, "No old plans to delete.");
        }

    }

    /**
     * Requests an array of plans from local database, the listed plans start after the set date and are ordered newest first.
     *
     * @param timeStampDateFromWhichToBeIncluded the earliest day to be included in list.
     * @return returns the list of plans
     */
    public List<Plan> getPlansFromDb(Date timeStampDateFromWhichToBeIncluded) {
        // Keeps plans whose Start is strictly after the given date, newest first.
        PlanDao planDao = daoSession.getPlanDao();
        List<Plan> plans = planDao.queryBuilder().where(PlanDao.Properties.Start.gt(timeStampDateFromWhichToBeIncluded)).orderDesc(PlanDao.Properties.Start).list();
        for (Plan plan : plans) {
            // refresh reloads each plan's fields from the database, so values cached in the
            // session from earlier loads are replaced by the stored ones.
            planDao.refresh(plan);
        }
        return plans;
    }

    /**
     * Requests an array of older plans from local database.
     *
     * @param timeStampDateFromWhichToBeIncluded the oldest day NOT to be included in list.
     * @return returns the list of old plans
     */
    public List<Plan> getOldPlans(Date timeStampDateFromWhichToBeIncluded) {
        PlanDao planDao = daoSession.getPlanDao();
        // Keeps plans whose Start is strictly before the date, in no set order; cleanUpOldData
        // uses this to choose what to delete.
        return planDao.queryBuilder().where(PlanDao.Properties.Start.lt(timeStampDateFromWhichToBeIncluded)).list();
    }

    /**
     * Gets a plan based on provided local plan id number
     *
     * @param planId local plan id number
     * @return returns the plan
     */
    public Plan getPlanById(long planId) {
        PlanDao planDao = daoSession.getPlanDao();
        // load returns null when no plan has this id.
        return planDao.load(planId);
    }

    /**
     * Gets plan status based on provided local plan id number
     *
     * @param planId local plan id number
     * @return returns the plan status
     */
    public String getPlanStatus(long planId) {
        PlanDao planDao = daoSession.getPlanDao();
        // The plan must exist; load gives null for an unknown id, and reading its status would
        // then throw.
        Plan plan = planDao.load(planId);
        return plan.getPlanStatus();
    }

    /**
     * Updated plan status in local database
     *
     * @param planId          id of plan to be updated
     * @param newPlanStatus   new plan status
     */
    public void updatePlanStatus(long planId, String newPlanStatus) {
        PlanDao planDao = daoSession.getPlanDao();
        Plan plan = planDao.load(planId);
        // The new status is written straight away, then the cached object is reloaded from the
        // row.
        plan.setPlanStatus(newPlanStatus);
        planDao.update(plan);
        planDao.refresh(plan);
    }

    /**
     * Updated plan collected weight in local database
     *
     * @param planId   id of plan to be updated
     * @param lastLift last scale reading
     * @return returns the new total collected weight of the plan
     */
    public long updatePlanCollectedWeight(long planId, long lastLift) {
        PlanDao planDao = daoSession.getPlanDao();
        Plan plan = planDao.load(planId);
        // Adds the reading to the stored total; for example, 1200 stored plus a lift of 350 gives
        // 1550, which is saved and returned. The plan must exist.
        long newCollectedWeight = plan.getCollectedWeight() + lastLift;
        plan.setCollectedWeight(newCollectedWeight);
        planDao.update(plan);

        return newCollectedWeight;
    }

    /**
     * Updated plan set links as resolved in local database
     *
     * @param planId id of plan to be updated
     */
    public void updatePlanLinksResolved(long planId) {
        PlanDao planDao = daoSession.getPlanDao();
        Plan plan = planDao.load(planId);
        // Once set, nothing in this class sets the flag back to false.
        plan.setLinksResolved(true);
        planDao.update(plan);
    }

    /**
     * Get if plan links have been already resolved
     *
     * @param planId id of plan to be checked
     * @return if plan links have been resolved
     */
    public boolean areLinksResolved(long planId) {
        PlanDao planDao = daoSession.getPlanDao();
        Plan plan = planDao.load(planId);
        // The refresh rereads the row so the flag reflects what is stored, even if the cached
        // object was changed without being saved.
        planDao.refresh(plan);
        return planDao.load(planId).getLinksResolved();
    }

    /**
     * For getting site coordinates from DB
     *
     * @param siteId id of site which coordinates are required
     * @return paired lat and lon
     */
    public Pair<Float, Float> getSiteCoordinates(long siteId) {
        float lat, lon;
        SiteDao siteDao = daoSession.getSiteDao();
        Site site = siteDao.load(siteId);
        // The site must exist; the pair holds latitude first, then longitude.
        lat = site.getLatitude();
        lon = site.getLongitude();
        return new Pair<Float, Float>(lat, lon);
    }

    /**
     * Looks the site up by its local key; returns null when there is none.
     */
    public Site getSiteById(long siteId) {
        SiteDao siteDao = daoSession.getSiteDao();
        return siteDao.load(siteId);
    }

    /**
     * Looks the base site up by its local key; returns null when there is none.
     */
    public SiteBase getBaseSiteById(long baseSiteId) {
        SiteBaseDao siteBaseDao = daoSession.getSiteBaseDao();
        return siteBaseDao.load(baseSiteId);
    }

    /**
     * Requests sites related to given plan and returns a list, which consists of the sites listed sorted chronologically.
     *
     * @param planId local plan id number
     * @return returns the list sites
     */
    public List<Site> getSites(long planId) {
        SiteDao siteDao = daoSession.getSiteDao();
        // Ordered by Start, earliest first, which is the order cleanUpOldData and the status
        // counters walk the sites in.
        return siteDao.queryBuilder().where(SiteDao.Properties.PlanId.eq(planId)).orderAsc(SiteDao.Properties.Start).list();
    }

    /**
     * Returns every base site row, unfiltered and in no set order.
     */
    public List<SiteBase> getAllSites() {
        SiteBaseDao siteBaseDao = daoSession.getSiteBaseDao();
        return siteBaseDao.queryBuilder().list();
    }

    /**
     * The argument is matched against PlanOperationId, the operation id a plan carries.
     */
    public List<OperationSiteContentType> getOperationSiteContentTypes(long planOperationIdInApi) {
        OperationSiteContentTypeDao operationSiteContentTypeDao = daoSession.getOperationSiteContentTypeDao();
        return operationSiteContentTypeDao.queryBuilder().where(OperationSiteContentTypeDao.Properties.PlanOperationId.eq(planOperationIdInApi)).list();
    }

    /**
     * Chooses base sites for a plan by its operation. With operation id 0 every base site is
     * returned; with a non-zero id and no operation entries an empty list is returned; otherwise
     * only base sites whose SiteId equals some entry's SiteApiId are kept.
     */
    public List<SiteBase> getAllBaseSites(Plan plan) {
        long planOperationId = plan.getOperationId();
        SiteBaseDao siteBaseDao = daoSession.getSiteBaseDao();
        List<OperationSiteContentType> operationSites = new ArrayList<>();
        if (planOperationId != 0) {
            OperationSiteContentTypeDao operationSiteContentTypeDao = daoSession.getOperationSiteContentTypeDao();
            operationSites = operationSiteContentTypeDao.queryBuilder().where(OperationSiteContentTypeDao.Properties.PlanOperationId.eq(planOperationId)).list();
        }
        List<SiteBase> sites;
        List<SiteBase> allSites = siteBaseDao.queryBuilder().list();
        if (operationSites.size() > 0) {
            sites = new ArrayList<>();
            // The nested loop adds a base site once for each matching operation entry, so a site
            // named by two entries appears twice in the result.
            for (SiteBase site : allSites) {
                for (OperationSiteContentType operationSite : operationSites) {
                    if (site.getSiteId().equals(operationSite.getSiteApiId())) {
                        sites.add(site);
                    }
                }
            }
            return sites;
        } else if (planOperationId != 0) {
            sites = new ArrayList<>();
            return sites;
        } else {
            return allSites;
        }
    }

    /**
     * Sets site status with given plan site status id
     *
     * @param siteId        id of site which status is being set
     * @param siteStatusKey site status id
     */
    public boolean setSiteStatus(long siteId, String siteStatusKey) {
        // Returns true only when a site with this local id was found and saved; an unknown id
        // changes nothing and gives false.
        boolean valueWasChanged = false;
        SiteDao siteDao = daoSession.getSiteDao();
        Site site = siteDao.load(siteId);
        if (site != null) {
            site.setStatus(siteStatusKey);
            // insertOrReplace writes the whole entity back, so any other unsaved changes on the
            // cached site object are stored as well.
            siteDao.insertOrReplace(site);
            valueWasChanged = true;
        }
        return valueWasChanged;
    }


    /**
     * Inserts the site if its key is new, otherwise overwrites the stored row with this object.
     */
    public void updateSite(Site site) {
        SiteDao siteDao = daoSession.getSiteDao();
        siteDao.insertOrReplace(site);
    }

    /**
     * Check if site is in current plan
     *
     * @param plan   current plan
     * @param siteId query site
     * @return if site is in current plan
     */
    public boolean siteIsInCurrentPlan(Plan plan, long siteId) {
        boolean siteIsInCurrentPlan = false;

        // Compares the site's API id (SiteId), not its local key, against siteId, using the plan's
        // site relation and stopping at the first match.
        for (Site site : plan.getSites()) {
            if (site.getSiteId().equals(siteId)) {
                siteIsInCurrentPlan = true;
                break;
            }
        }

        return siteIsInCurrentPlan;
    }

    /**
     * Returns an array of all containers located in a site based on site id.
     *
     * @param siteId id of the site which containers are needed
     * @return list of all containers located in the site
     */
    public List<Container> getContainersBySite(long siteId) {
        // Matches containers by SiteId and returns them in no set order; an empty list means none
        // are stored.
        ContainerDao containerDao = daoSession.getContainerDao();
        QueryBuilder<Container> qb = containerDao.queryBuilder();
        qb.where(ContainerDao.Properties.SiteId.eq(siteId));
        Query<Container> query = qb.build();
        return query.list();
    }

    public List<Event> getContainerEvents(long containerId, long planId) {
        // Events are tied to the current user's plan execution of this plan; if there is none,
        // getPlanExecutionForThisPlan returns null and this line throws.
        long planExecutionId = getPlanExecutionForThisPlan(planId).getId();
        EventDao eventDao = daoSession.getEventDao();
        return eventDao.queryBuilder().where(EventDao.Properties.LocalId.eq(planExecutionId)).where(EventDao.Properties.ContainerId.eq(containerId)).list();
    }

    public List<ContainerSlot> getContainerSlotsByContainerId(long containerId) {
        ContainerSlotDao containerSlotDao = daoSession.getContainerSlotDao();
        // The argument is compared with the slot's Id property.
        return containerSlotDao.queryBuilder().where(ContainerSlotDao.Properties.Id.eq(containerId)).list();
    }

    public List<ContainerType> getContainerTypeById(long typeId) {
        ContainerTypeDao containerTypeDao = daoSession.getContainerTypeDao();
        // The argument is compared with the type's ContainerId property; the result is a list,
        // empty when nothing matches.
        return containerTypeDao.queryBuilder().where(ContainerTypeDao.Properties.ContainerId.eq(typeId)).list();
    }

    /**
     * Returns every stored content type, whether it belongs to a plan or not.
     */
    public List<ContentType> getContentTypes() {
        ContentTypeDao contentTypeDao = daoSession.getContentTypeDao();
        return contentTypeDao.queryBuilder().list();
    }


    public List<ExcludedArea> getExcludedAreasFromDb(long planId) {
        // The plan id is compared with the ExcludedAreaId property.
        return daoSession.getExcludedAreaDao().queryBuilder().where(ExcludedAreaDao.Properties.ExcludedAreaId.eq(planId)).list();
    }

    public List<Coordinate> getCoordinatesForExcludedAreaFromDb(ExcludedArea excludedArea) {
        // Coordinates belong to an area through their ExcludedAreaId, which holds the area's local
        // id.
        return daoSession.getCoordinateDao().queryBuilder().where(CoordinateDao.Properties.ExcludedAreaId.eq(excludedArea.getId())).list();
    }

    private List<LinkShapeCoordinate> getLinkShapeCoordinatesForPlan(long planId) {
        // The ascending LinkId order is what getRestrictedLinkShapes relies on to group
        // coordinates by link.
        return daoSession.getLinkShapeCoordinateDao().queryBuilder().where(LinkShapeCoordinateDao.Properties.PlanId.eq(planId)).orderAsc(LinkShapeCoordinateDao.Properties.LinkId).list();
    }

    /**
     * Groups a plan's stored link shape coordinates into one entry per link id, holding that
     * link's coordinates in stored order.
     */
    public List<Map.Entry<Number, List<GeoCoordinate>>> getRestrictedLinkShapes(long planId) {
        List<Map.Entry<Number, List<GeoCoordinate>>> linkShapes = new ArrayList<>();

        List<LinkShapeCoordinate> linkShapeCoordinates = getLinkShapeCoordinatesForPlan(planId);
        if (linkShapeCoordinates.size() != 0) {
            List<GeoCoordinate> currentLinkCoordinates = new ArrayList<>();
            int i = 0;
            // Example: link ids 7, 7, 9 give entries (7, [first, second]) and (9, [third]); a plan
            // with no coordinates gives an empty list.
            int lastCoordinate = linkShapeCoordinates.size() - 1;
            for (LinkShapeCoordinate linkShapeCoordinate : linkShapeCoordinates) {
                long linkId = linkShapeCoordinate.getLinkId();
                currentLinkCoordinates.add(new GeoCoordinate(linkShapeCoordinate.getLatitude(), linkShapeCoordinate.getLongitude()));

                // coordinates are sorted by link id, so a link ends where the next coordinate has another id
                if (i == lastCoordinate || linkId != linkShapeCoordinates.get(i + 1).getLinkId()) {
                    Map.Entry<Number, List<GeoCoordinate>> restrictedLink = new AbstractMap.SimpleEntry<Number, List<GeoCoordinate>>(linkShapeCoordinate.getLinkId(), currentLinkCoordinates);
                    linkShapes.add(restrictedLink);
                    // A new list is started so the finished entry keeps its own coordinates.
                    currentLinkCoordinates = new ArrayList<>();
                }
                i++;
            }
        }
        return linkShapes;
    }

    public Vehicle getPlanVehicle(long planId) {
        PlanDao planDao = daoSession.getPlanDao();
        // The plan must exist; its vehicle comes from the plan's relation.
        Plan plan = planDao.load(planId);
        return plan.getVehicle();
    }

    /**
     * Returns the content types of the first plan site whose API id equals siteId, or an empty
     * list when none matches.
     */
    public List<SiteContentType> getSiteContentTypeForSite(Plan plan, long siteId) {
        List<Site> sites = plan.getSites();
        List<SiteContentType> siteContentTypes = new ArrayList<>();
        for (Site site : sites) {
            if (site.getSiteId() == siteId) {
                siteContentTypes.addAll(site.getSiteContentTypes());
                break;
            }
        }
        return siteContentTypes;
    }


    /**
     * Returns the category of the first content type with this ContentTypeId, or 0 when there is
     * none.
     */
    public int getContentTypeCategoryId(long contentTypeId) {
        List<ContentType> contentTypes = daoSession.getContentTypeDao().queryBuilder().where(ContentTypeDao.Properties.ContentTypeId.eq(contentTypeId)).list();
        if (contentTypes != null && contentTypes.size() > 0) {
            return contentTypes.get(0).getCategory();
        }
        return 0;
    }

    /**
     * Only EVENTS and TRACES are handled; any other upload type is ignored.
     */
    public void markObjectsAsSuccessfullySent(List<String> objectIds, Constants.UploadType uploadType) {
        if (uploadType.equals(Constants.UploadType.EVENTS)) {
            markEventsWithTimeStampsSent(objectIds);
        } else if (uploadType.equals(Constants.UploadType.TRACES)) {
            markTracesWithTimeStampsSent(objectIds);
        }
    }

    private void markEventsWithTimeStampsSent(List<String> eventIds) {
        EventDao eventDao = daoSession.getEventDao();
        for (String eventId : eventIds) {
            // Each id must exist; load returns null for an unknown id, and setting the flag would
            // then throw.
            Event event = eventDao.load(eventId);
            event.setSuccessfullyUploaded(true);
            eventDao.update(event);
        }
    }

    /**
     * Marks the event's photo as still pending and stores the report id; with a report id above 0,
     * getUnsentPhotosForThisPlan will then list it until updateEventPhotoUploaded flips the flag.
     */
    public void updateEventWithReportId(String eventId, long reportId) {
        EventDao eventDao = daoSession.getEventDao();

        Event event = eventDao.load(eventId);
        event.setPhotoUploaded(false);
        event.setReportId(reportId);
        eventDao.update(event);
    }

    public void updateEventPhotoUploaded(long reportId) {
        EventDao eventDao = daoSession.getEventDao();
        // Only the first event with this report id is marked; if none matches, nothing changes.
        List<Event> eventList = eventDao.queryBuilder().where(EventDao.Properties.ReportId.eq(reportId)).list();
        if (eventList.size() > 0) {
            eventList.get(0).setPhotoUploaded(true);
            eventDao.update(eventList.get(0));
        }

    }


    private void markTracesWithTimeStampsSent(List<String> traceIds) {
        TrackingObjectDao trackingObjectDao = daoSession.getTrackingObjectDao();
        for (String traceId : traceIds) {
            // Traces are loaded by their string key; each id must name a stored trace.
            TrackingObject trackingObject = trackingObjectDao.load(traceId);
            trackingObject.setSuccessfullyUploaded(true);
            trackingObjectDao.update(trackingObject);
        }
    }

    /**
     * Events of one plan execution that still have SuccessfullyUploaded false.
     */
    public List<Event> getUnsentEventsForThisPlan(long planExecutionId) {
        EventDao eventDao = daoSession.getEventDao();
        return eventDao.queryBuilder().where(EventDao.Properties.SuccessfullyUploaded.eq(false)).where(EventDao.Properties.LocalId.eq(planExecutionId)).list();
    }

    /**
     * Every event of the plan execution, sent or not; cleanUpOldData uses this to find photo paths
     * and rows to delete.
     */
    public List<Event> getAllEventsOfPlan(long planExecutionId) {
        EventDao eventDao = daoSession.getEventDao();
        return eventDao.queryBuilder().where(EventDao.Properties.LocalId.eq(planExecutionId)).list();
    }

    /**
     * Traces of one plan execution that still have SuccessfullyUploaded false.
     */
    public List<TrackingObject> getUnsentTracesForThisPlan(long planExecutionId) {
        TrackingObjectDao trackingObjectDao = daoSession.getTrackingObjectDao();
        return trackingObjectDao.queryBuilder().where(TrackingObjectDao.Properties.SuccessfullyUploaded.eq(false)).where(TrackingObjectDao.Properties.LocalId.eq(planExecutionId)).list();
    }

    public List<TrackingObject> getAllTracesForThisPlanExecution(long planExecutionId) {
        TrackingObjectDao trackingObjectDao = daoSession.getTrackingObjectDao();
        return trackingObjectDao.queryBuilder().where(TrackingObjectDao.Properties.LocalId.eq(planExecutionId)).list();
    }

    /**
     * Every stop event of the plan execution, whether or not it has been turned into arrive and
     * depart events.
     */
    public List<StopEvent> getAllStopEventsForThisPlanExecution(long planExecutionId) {
        StopEventDao stopEventDao = daoSession.getStopEventDao();
        return stopEventDao.queryBuilder().where(StopEventDao.Properties.LocalId.eq(planExecutionId)).list();
    }

    /**
     * Rejects a lift only when the latest lift event of the current plan execution already carries
     * this transaction id in its reason text; with no execution or no lifts it returns true.
     */
    public boolean liftCanBeAdded(long planId, String liftTransactionId) {
        PlanExecution planExecution = getPlanExecutionForThisPlan(planId);
        if (planExecution != null) {
            String liftIdString = "lift_id:" + liftTransactionId;
            EventDao eventDao = daoSession.getEventDao();
            // Ordered by Time ascending, so the last element is the most recent lift; older lifts
            // are not checked.
            List<Event> lifts = eventDao.queryBuilder().where(EventDao.Properties.LocalId.eq(planExecution.getId())).where(EventDao.Properties.EventType.eq("lift")).orderAsc(EventDao.Properties.Time).list();
            if (lifts.size() > 0) {
                String reasonString = lifts.get(lifts.size() - 1).getReason(); //get last lift
                // Example: if the latest lift's reason contains "lift_id:" followed by this same
                // transaction id, the reading is ignored and false is returned.
                if (reasonString.contains(liftIdString)) {
                    Log.e("SCALE", "Latest recorded lift has this id  " + liftTransactionId + " ignoring.");
                    return false;
                } else {
                    Log.d("SCALE", "Latest recorded lift has different id than " + liftTransactionId + " adding.");
                    return true;
                }
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public void refreshEventsOfThisPlan(long planExecutionId) {
        EventDao eventDao = daoSession.getEventDao();

        // Refreshing reloads each cached event from its row, so later queries see stored flags,
        // not stale in-memory ones.
        List<Event> eventList = eventDao.queryBuilder().where(EventDao.Properties.LocalId.eq(planExecutionId)).list();
        for (Event event : eventList) {
            eventDao.refresh(event);
        }
    }

    public List<Event> getUnsentPhotosForThisPlan(long planExecutionId) {
        // The refresh runs first so the PhotoUploaded values read below match the database.
        refreshEventsOfThisPlan(planExecutionId);
        EventDao eventDao = daoSession.getEventDao();
        // An event qualifies only if it has a photo path, its photo is not yet uploaded and it
        // already has a report id above 0.
        return eventDao.queryBuilder().where(EventDao.Properties.LocalId.eq(planExecutionId)).where(EventDao.Properties.PhotoPath.isNotNull()).where(EventDao.Properties.PhotoUploaded.eq(false)).where(EventDao.Properties.ReportId.gt(0)).list();
    }

    /**
     * Returns the first plan execution of this plan for the current StateManager user, or null
     * when there is no current user or no such execution.
     */
    public PlanExecution getPlanExecutionForThisPlan(long planId) {
        User currentUser = StateManager.getInstance().getCurrentUser();
        PlanExecutionDao planExecutionDao = daoSession.getPlanExecutionDao();
        List<PlanExecution> planExecutions = new ArrayList<>();
        if(currentUser != null){
            long userId = StateManager.getInstance().getCurrentUser().getId();
            // Plan and user are both matched, so other users' executions of the same plan are
            // never returned here.
            planExecutions = planExecutionDao.queryBuilder().where(PlanExecutionDao.Properties.Plan.eq(planId)).where(PlanExecutionDao.Properties.UserId.eq(userId)).list();

        }
        return planExecutions.size() > 0 ? planExecutions.get(0) : null;

    }


    public List<PlanExecution> getPlanExecutionsForPlan(long planId) {
        PlanExecutionDao planExecutionDao = daoSession.getPlanExecutionDao();
        return planExecutionDao.queryBuilder().where(PlanExecutionDao.Properties.Plan.eq(planId)).list();

    }

    /**
     * Creates at most one plan execution per plan and current user; if one already exists, only an
     * error is logged.
     */
    public void createNewPlanExecutionForThisPlan(long planId) {
        PlanExecution planExecution = getPlanExecutionForThisPlan(planId);
        if (planExecution == null) {
            // A current user is required here; this reads it without the null check used in
            // getPlanExecutionForThisPlan.
            long userId = StateManager.getInstance().getCurrentUser().getId();
            ModelToDbConverter converter = new ModelToDbConverter(daoSession);
            converter.planExecutionToDb(PlanExecutionObjectCreator.createPlanExecutionObject(planId, userId));
        } else {
            Log.e("PE2", " CREATE PE already exist.");
        }
    }

    /**
     * Stores the server id of the current user's execution and marks it as uploaded; if there is
     * no execution, only an error is logged.
     */
    public void updatePlanExecutionForThisPlan(long planId, long apiId) {
        PlanExecution planExecution = getPlanExecutionForThisPlan(planId);
        if (planExecution != null) {
            PlanExecutionDao planExecutionDao = daoSession.getPlanExecutionDao();
            planExecution.setApiId(apiId);
            planExecution.setSuccessfullyUploaded(true);
            planExecutionDao.update(planExecution);
        } else {
            Log.e(TAG, "Error updating plan execution!");
        }

    }

    public void insertLinkShapeCoordinate(long planId, long linkId, double latitude, double longitude) {
        LinkShapeCoordinateDao linkShapeCoordinateDao = daoSession.getLinkShapeCoordinateDao();
        // Looks for a row with the same plan, link id, latitude and longitude; an exact repeat is
        // not inserted again.
        List<LinkShapeCoordinate> linkShapeCoordinates = linkShapeCoordinateDao.queryBuilder()
                .where(LinkShapeCoordinateDao.Properties.PlanId.eq(planId))
                .where(LinkShapeCoordinateDao.Properties.LinkId.eq(linkId))
                .where(LinkShapeCoordinateDao.Properties.Latitude.eq(latitude))
                .where(LinkShapeCoordinateDao.Properties.Longitude.eq(longitude))
                .list();
        if (linkShapeCoordinates.size() == 0) {
            LinkShapeCoordinate linkShapeCoordinate = new LinkShapeCoordinate();
            linkShapeCoordinate.setPlanId(planId);
            linkShapeCoordinate.setLinkId(linkId);
            linkShapeCoordinate.setLatitude(latitude);
            linkShapeCoordinate.setLongitude(longitude);
            linkShapeCoordinateDao.insertOrReplace(linkShapeCoordinate);
        } else {
            Log.e(TAG, "coordinate already in db " + planId);
        }

    }

    /**
     * Feature rows of the user; each check method below scans them for one feature id.
     */
    private List<UserFeature> getUserFeatures(int userId) {
        return daoSession.getUserFeatureDao().queryBuilder().where(UserFeatureDao.Properties.UserId.eq(userId)).list();
    }


    /**
     * True only if the user has a feature row with id 47.
     */
    public boolean checkPlanExecutionRights(int userId) {
        boolean canCreatePlanExecution = false;
        List<UserFeature> userFeatures = getUserFeatures(userId);
        for (UserFeature userFeature : userFeatures) {
            if (userFeature.getFeatureId() == 47) {
                canCreatePlanExecution = true;
                break;
            }
        }
        return canCreatePlanExecution;
    }

    /**
     * True only if the user has a feature row with id 81.
     */
    public boolean checkScaleRights(int userId) {
        boolean canUseScale = false;
        List<UserFeature> userFeatures = getUserFeatures(userId);
        for (UserFeature userFeature : userFeatures) {
            if (userFeature.getFeatureId() == 81) {
                canUseScale = true;
                break;
            }
        }
        return canUseScale;
    }

    /**
     * True only if the user has a feature row with id 94.
     */
    public boolean checkContainerSwitchRights(int userId) {
        boolean canSwitchContainers = false;
        List<UserFeature> userFeatures = getUserFeatures(userId);
        for (UserFeature userFeature : userFeatures) {
            if (userFeature.getFeatureId() == 94) {
                canSwitchContainers = true;
                break;
            }
        }
        return canSwitchContainers;
    }

    public User getUserObject(int userId) {
        UserDao userDao = daoSession.getUserDao();
        // The int id is widened to the long key the user table uses.
        return userDao.load((long) userId);
    }

    /**
     * True when any local plan execution has this server id, meaning it was created and uploaded
     * from this device.
     */
    public boolean isOwnPlanExecution(long planExecutionIdInApi) {
        return daoSession.getPlanExecutionDao().queryBuilder().where(PlanExecutionDao.Properties.ApiId.eq(planExecutionIdInApi)).list().size() > 0;
    }


    /**
     * Applies plan events received from elsewhere to local sites: "done" and "skip" events set the
     * status of the matching site of this plan; other event types are ignored.
     */
    public void updatePlanWithForeignEvents(long planId, List<com.drabevik.skynet.models.Event> planEvents) {

        SiteDao siteDao = this.daoSession.getSiteDao();
        for (com.drabevik.skynet.models.Event event : planEvents) {
            if ("done".equals(event.event) || "skip".equals(event.event)) {
                // Sites are matched by plan and API site id; only the first match is updated.
                List<Site> sites = siteDao.queryBuilder().where(SiteDao.Properties.PlanId.eq(planId)).where(SiteDao.Properties.SiteId.eq(event.site)).list();
                if (sites.size() > 0) {
                    Site site = sites.get(0);
                    if ("done".equals(event.event)) {
                        site.setStatus("done");
                    } else {
                        site.setStatus("skip");
                        site.setSiteSkipReason(event.reason);
                    }

                    try {
                        // The time text is parsed with a literal Z and then reformatted to time of
                        // day only; for example, a time part of 14:05:09 is stored as "14:05:09".
                        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").parse(event.time);
                        String formattedTime = new SimpleDateFormat("HH:mm:ss").format(date);
                        site.setSiteStatusChangedAt(formattedTime);
                    } catch (ParseException ex) {
                        // On a parse failure the status and skip reason are still saved, and the
                        // previous change time is kept.
                        ex.printStackTrace();
                    }
                    siteDao.update(site);
                    siteDao.refresh(site);

                }

            }
        }
    }

    /**
     * Recomputes plan status from its collection sites unless the plan is marked
     * "executed_by_other".
     */
    public void updatePlanStatus(long planId) {
        PlanDao planDao = daoSession.getPlanDao();
        Plan plan = planDao.load(planId);
        if (!"executed_by_other".equals(plan.getPlanStatus())) {
            boolean hasIncomplete = false;
            List<Site> sites = getSites(planId);
            boolean allDone = true;
            for (Site site : sites) {
                // Only collection sites count. A site with status "" clears allDone, while any
                // other status, null included, sets hasIncomplete.
                if (Constants.SITE_TYPE_COLLECTION == site.getType()) {

                    if ("".equals(site.getStatus())) {
                        allDone = false;
                        continue;
                    }
                    hasIncomplete = true;
                }
            }
            if (hasIncomplete)
                plan.setPlanStatus("incomplete");
            // "done" is applied after "incomplete" and overrides it. Example: statuses "done" and
            // "skip" set both flags, giving "done"; statuses "done" and "" give "incomplete"; all
            // "" leaves the status unchanged.
            if (allDone)
                plan.setPlanStatus("done");
            planDao.update(plan);
            planDao.refresh(plan);
        }
    }


    /**
     * Stores a vehicle stop for the current user's execution of the plan, then turns earlier stops
     * at other sites into arrive and depart events.
     */
    public void addVehicleStopEventToDb(long planId, VehicleStopEvent vehicleStopEvent) {
        Log.d(TAG, "Adding vehicle stop to DB for site. " + vehicleStopEvent.nearestSiteApiId);

        // A plan execution must exist for this plan and the current user; otherwise this line
        // throws.
        long planExecutionId = getPlanExecutionForThisPlan(planId).getId();
        StopEventDao stopEventDao = daoSession.getStopEventDao();
        StopEvent stopEvent = new StopEvent();

        stopEvent.setLocalId(planExecutionId);
        stopEvent.setStartTime(vehicleStopEvent.startTs);
        stopEvent.setEndTime(vehicleStopEvent.endTs);
        stopEvent.setNearestSiteApiId(vehicleStopEvent.nearestSiteApiId);
        stopEvent.setDistanceToNearestSite(vehicleStopEvent.distanceToNearestSiteInMeters);
        // Coordinates are narrowed from double to float to fit the stop event fields.
        stopEvent.setLatitude((float) vehicleStopEvent.vehicleGeoPosition.getCoordinate().getLatitude());
        stopEvent.setLongitude((float) vehicleStopEvent.vehicleGeoPosition.getCoordinate().getLongitude());
        stopEvent.setStopDuration(vehicleStopEvent.stopDurationInMs);
        // For stop events this flag marks whether the stop has already been turned into events;
        // generateArrivalsAndDepartures sets it.
        stopEvent.setSuccessfullyUploaded(false);
        stopEventDao.insert(stopEvent);

        // The site just stopped at is excluded there, so a visit in progress is not closed until
        // the vehicle stops near another site.
        generateArrivalsAndDepartures(planId, planExecutionId, vehicleStopEvent.nearestSiteApiId);

    }

    /**
     * Turns the unprocessed stops near each site other than the given one into an arrival and a departure event.
     */
    private void generateArrivalsAndDepartures(long planId, long planExecutionId, long nearestSiteApiId) {
        List<SiteBase> siteBases = getAllSites();
        StopEventDao stopEventDao = this.daoSession.getStopEventDao();
        EventDao eventDao = this.daoSession.getEventDao();

        // Example: two stops near site A and then a stop near site B; when B's stop is added, A's
        // two stops become one arrive at the first stop's start and one depart at the second
        // stop's end.
        for (SiteBase siteBase : siteBases) {
            long siteId = siteBase.getSiteId();
            if (siteId != nearestSiteApiId) {
                // Only stops of this execution at this site, not yet turned into events and closer
                // than ARRIVE_DEPART_MIN_DISTANCE, are used, earliest first.
                List<StopEvent> stopEvents = stopEventDao.queryBuilder()
                        .where(StopEventDao.Properties.LocalId.eq(planExecutionId))
                        .where(StopEventDao.Properties.NearestSiteApiId.eq(siteId))
                        .where(StopEventDao.Properties.SuccessfullyUploaded.eq(false))
                        .where(StopEventDao.Properties.DistanceToNearestSite.lt(Constants.ARRIVE_DEPART_MIN_DISTANCE))
                        .orderAsc(StopEventDao.Properties.StartTime)
                        .list();
                int numberOfStopEvents = stopEvents.size();
                if (numberOfStopEvents > 0) {
                    Log.d(TAG, "generating Arrival and Departure for site " + siteId);
                    StopEvent firstStopEvent = stopEvents.get(0);
                    StopEvent lastStopEvent = stopEvents.get(numberOfStopEvents - 1);

                    // Arrive uses the first stop's start time and position; it has no container,
                    // reason, report or photo.
                    Event arrive = new Event();

                    arrive.setLocalId(planExecutionId);
                    arrive.setEventType("arrive");
                    arrive.setTime(firstStopEvent.getStartTime());
                    arrive.setLatitude(firstStopEvent.getLatitude());
                    arrive.setLongitude(firstStopEvent.getLongitude());
                    arrive.setSiteId(firstStopEvent.getNearestSiteApiId());
                    arrive.setSuccessfullyUploaded(false);
                    arrive.setContainerId(0L);
                    arrive.setAffectedContainers(0L);
                    arrive.setReasonId(0L);
                    arrive.setReason("");
                    arrive.setReportId(0L);
                    arrive.setPhotoUploaded(true);
                    arrive.setPhotoPath(null);

                    eventDao.insertOrReplace(arrive);

                    // Depart uses the last stop's end time and position but the same site id as
                    // the arrival.
                    Event depart = new Event();

                    depart.setLocalId(planExecutionId);
                    depart.setEventType("depart");
                    depart.setTime(lastStopEvent.getEndTime());
                    depart.setLatitude(lastStopEvent.getLatitude());
                    depart.setLongitude(lastStopEvent.getLongitude());
                    depart.setSiteId(firstStopEvent.getNearestSiteApiId());
                    depart.setSuccessfullyUploaded(false);
                    depart.setContainerId(0L);
                    depart.setAffectedContainers(0L);
                    depart.setReasonId(0L);
                    depart.setReason("");
                    depart.setReportId(0L);
                    depart.setPhotoUploaded(true);
                    depart.setPhotoPath(null);

                    eventDao.insertOrReplace(depart);

                    // Marking the stops stops them from producing another arrive and depart pair
                    // on a later call.
                    for (StopEvent stopEvent : stopEvents) {
                        stopEvent.setSuccessfullyUploaded(true);
                        stopEventDao.update(stopEvent);
                    }

                }

            }
        }

    }

    /**
     * Records a depot departure every time, but an arrival only if this execution already has a
     * depart event for the same site.
     */
    public void generateDepoDepartureOrArrival(long planId, String time, float latitude, float longitude, long siteId, boolean departure) {
        EventDao eventDao = this.daoSession.getEventDao();
        Event depotArrivalOrDeparture = new Event();
        // A plan execution must exist for this plan and the current user; otherwise this line
        // throws.
        long planExecutionId = getPlanExecutionForThisPlan(planId).getId();
        if (!departure) {
            List<Event> depotDeparture = eventDao.queryBuilder()
                    .where(EventDao.Properties.LocalId.eq(planExecutionId))
                    .where(EventDao.Properties.SiteId.eq(siteId))
                    .where(EventDao.Properties.EventType.eq("depart"))
                    .list();
            if (depotDeparture.size() > 0) {
                depotArrivalOrDeparture.setEventType("arrive");
            } else {
                // An arrival with no earlier departure from this site is dropped without writing
                // anything.
                return;
            }
        } else {
            depotArrivalOrDeparture.setEventType("depart");
        }

        depotArrivalOrDeparture.setTime(time);
        depotArrivalOrDeparture.setLatitude(latitude);
        depotArrivalOrDeparture.setLongitude(longitude);
        depotArrivalOrDeparture.setSiteId(siteId);
        depotArrivalOrDeparture.setLocalId(planExecutionId);
        depotArrivalOrDeparture.setSuccessfullyUploaded(false);
        depotArrivalOrDeparture.setContainerId(0L);
        depotArrivalOrDeparture.setAffectedContainers(0L);
        depotArrivalOrDeparture.setReasonId(0L);
        depotArrivalOrDeparture.setReason("");
        depotArrivalOrDeparture.setReportId(0L);
        depotArrivalOrDeparture.setPhotoUploaded(true);
        depotArrivalOrDeparture.setPhotoPath(null);
        eventDao.insertOrReplace(depotArrivalOrDeparture);

    }

    /**
     * Uses the first content type of the plan; the plan must exist and have at least one, or this
     * throws.
     */
    public long getPlanContentType(long planId) {
        Plan plan = getPlanById(planId);
        return plan.getContentTypes().get(0).getContentTypeId();

    }

    /**
     * Lists container slots at the selected site, with slots of the plan's first content type
     * first; with plannedOnly set, only those slots are returned.
     */
    public List<ContainerSlot> getSiteContainers(boolean plannedOnly) {
        StateManager stateManager = StateManager.getInstance();
        long currentPlanId = stateManager.getCurrentPlanId();
        long dbSiteId = stateManager.getSelectedSiteDbId();

        long plannedContentTypeId = getPlanContentType(currentPlanId);
        SiteBaseDao siteBaseDao = daoSession.getSiteBaseDao();
        SiteDao siteDao = daoSession.getSiteDao();

        // The selected id is first tried as a base-site key; if no base site has it, it is read as
        // a plan site key, which must then exist.
        SiteBase siteBase = siteBaseDao.load(dbSiteId);

        long siteApiId;

        if (siteBase == null) {
            Site site = siteDao.load(dbSiteId);
            siteApiId = site.getSiteId();
        } else {
            siteApiId = siteBase.getSiteId();
        }

        ContainerSlotDao containerSlotDao = daoSession.getContainerSlotDao();

        // Slots are matched by the site's API id, not the local key.
        List<ContainerSlot> result = containerSlotDao.queryBuilder()
                .where(ContainerSlotDao.Properties.SiteId.eq(siteApiId))
                .where(ContainerSlotDao.Properties.ContentType.eq(plannedContentTypeId))
                .list();

        if (plannedOnly) {
            return result;
        } else {

            List<ContainerSlot> others = containerSlotDao.queryBuilder()
                    .where(ContainerSlotDao.Properties.SiteId.eq(siteApiId))
                    .where(ContainerSlotDao.Properties.ContentType.notEq(plannedContentTypeId))
                    .list();

            // The other slots are appended after the planned ones, so planned slots always come
            // first.
            result.addAll(others);
            return result;
        }
    }

    /**
     * Collects ids of content types with PlanId 0 whose category equals that of the current plan's
     * first content type.
     */
    public List<Long> getPlannedContentTypeIds() {
        Plan plan = getPlanById(StateManager.getInstance().getCurrentPlanId());
        // The current plan must exist and have at least one content type, or this throws.
        int category = plan.getContentTypes().get(0).getCategory();

        List<ContentType> contentTypes = daoSession.getContentTypeDao().queryBuilder()
                .where(ContentTypeDao.Properties.PlanId.eq(0))
                .where(ContentTypeDao.Properties.Category.eq(category))
                .list();

        List<Long> ids = new ArrayList<>();

        if (contentTypes.size() > 0) {
            for (ContentType contentType : contentTypes) {
                ids.add(contentType.getContentTypeId());
            }
        }

        return ids;
    }

    /**
     * True when the site has at least one slot whose content type is in the given id list.
     */
    public boolean siteHasPlannedContentType(long siteApiId, List<Long> plannedContentTypeIds) {
        ContainerSlotDao containerSlotDao = daoSession.getContainerSlotDao();
        List<ContainerSlot> slots = containerSlotDao.queryBuilder().where(ContainerSlotDao.Properties.SiteId.eq(siteApiId))
                .where(ContainerSlotDao.Properties.ContentType.in(plannedContentTypeIds))
                .list();
        return slots.size() > 0;
    }

    /**
     * Same lookup as the id overload, taking the content type from the slot; 0 when none matches.
     */
    public int getContentTypeCategoryId(ContainerSlot containerSlot) {
        ContentTypeDao contentTypeDao = daoSession.getContentTypeDao();
        List<ContentType> contentTypes = contentTypeDao.queryBuilder().where(ContentTypeDao.Properties.ContentTypeId.eq(containerSlot.getContentType())).list();
        return contentTypes.size() > 0 ? contentTypes.get(0).getCategory() : 0;
    }

    /**
     * Counts a plan's sites by type and status into a table under the keys done, skipped,
     * dumpsDone, unDone, collectionsSitesCount and deposCount.
     */
    public Hashtable<String, Integer> calculatePlanCollectionStatus(long planId) {
        Hashtable<String, Integer> planStatusDetails = new Hashtable<>();
        int collectionsSitesCount = 0;
        int deposCount = 0;
        int done = 0;
        int skipped = 0;
        int unDone = 0;
        int dumpsDone = 0;

        List<Site> sites = getSites(planId);

        for (Site site : sites) {
            // Sites of other types add to no total.
            switch (site.getType()) {
                case Constants.SITE_TYPE_COLLECTION:
                    collectionsSitesCount++;
                    break;
                case Constants.SITE_TYPE_DUMP:
                    deposCount++;
                    break;
            }

            // Example: collection sites with statuses "done", "skip" and "" plus one finished dump
            // site give done 1, skipped 1, unDone 1, dumpsDone 1, collectionsSitesCount 3,
            // deposCount 1.
            if ("done".equals(site.getStatus())) {
                if (site.getType() == Constants.SITE_TYPE_COLLECTION) {
                    done++;
                } else if (site.getType() == Constants.SITE_TYPE_DUMP) {
                    dumpsDone++;
                }
            } else if ("skip".equals(site.getStatus())) {
                if (site.getType() == Constants.SITE_TYPE_COLLECTION) {
                    skipped++;
                }
            } else if ("".equals(site.getStatus())) {
                if (site.getType() == Constants.SITE_TYPE_COLLECTION) {
                    unDone++;
                }
            }
        }
        planStatusDetails.put("done", done);
        planStatusDetails.put("skipped", skipped);
        planStatusDetails.put("dumpsDone", dumpsDone);
        planStatusDetails.put("unDone", unDone);
        planStatusDetails.put("collectionsSitesCount", collectionsSitesCount);
        planStatusDetails.put("deposCount", deposCount);
        return planStatusDetails;
    }
}
