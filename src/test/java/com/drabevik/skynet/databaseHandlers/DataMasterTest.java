/*
 * Tests DataMaster and ModelToDbConverter on the app's own greenDAO session from DbModule. The
 * plain Application in @Config means the app's Application subclass is not created. Before each
 * test, user 7 with features 47 and 94 is stored and made StateManager's current user. storePlan
 * converts a plan into the database with one content type, one vehicle, one excluded area, two
 * type-1 sites and one type-5 site. The tests cover reading plans back and counting their status,
 * creating one plan execution and marking its events and traces sent, rights from stored features,
 * turning vehicle stops into arrive and depart events, removing old plans, and upgrading a version
 * 4 database.
 */
package com.drabevik.skynet.databaseHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.db.models.Container;
import com.drabevik.skynet.db.models.DaoMaster;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.PlanExecution;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.dependency_injection.modules.DbModule;
import com.drabevik.skynet.events.VehicleStopEvent;
import com.drabevik.skynet.helpers.PlanExecutionObjectCreator;
import com.drabevik.skynet.models.ContentType;
import com.drabevik.skynet.models.Plan;
import com.drabevik.skynet.models.Site;
import com.drabevik.skynet.models.SiteContentType;
import com.drabevik.skynet.models.User;
import com.drabevik.skynet.models.Vehicle;
import com.drabevik.skynet.stateManagers.StateManager;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/** The local database jobs, on the app's own greenDAO session (DbModule, file "drive-db"). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataMasterTest {
    /**
     * One hour in milliseconds, used to place plan and site times.
     */
    private static final long HOUR = 3600_000L;
    private DaoSession session;
    private ModelToDbConverter converter;
    private DataMaster dm;

    @Before
    public void openDb() {
        session = new DbModule(RuntimeEnvironment.getApplication()).provideDaoSession();
        converter = new ModelToDbConverter(session);
        dm = new DataMaster(session);
        User user = new User();
        user.id = 7;
        user.firstName = "Ann";
        user.features = Arrays.asList(47, 94);
        // Plan executions created later carry this current user's id, 7, as the execution test
        // checks.
        StateManager.getInstance().setCurrentUser(converter.userToDb(user));
    }

    /**
     * Builds a site at the same coordinates used for the stops below. Its one content type gets id
     * siteId + 100, e.g. 601 for site 501, and the given fill level.
     */
    private static Site site(long id, int type, long start, int fillLevel) {
        Site s = new Site();
        s.siteId = id;
        s.name = "site " + id;
        s.type = type;
        s.start = new Date(start);
        s.latitude = 60.1f;
        s.longitude = 24.9f;
        SiteContentType sct = new SiteContentType();
        sct.id = (int) id + 100;
        sct.fillLevel = fillLevel;
        s.siteContentTypes = Collections.singletonList(sct);
        return s;
    }

    /**
     * The plan runs 8 hours from start. The return value is the database row id, not the plan's
     * own id.
     */
    private long storePlan(int id, long start) {
        Plan plan = new Plan();
        plan.id = id;
        plan.start = new Date(start);
        plan.end = new Date(start + 8 * HOUR);
        plan.lastModified = new Date(start);
        plan.vehicle = new Vehicle();
        plan.vehicle.id = 3;
        plan.vehicle.name = "Truck";
        plan.vehicle.registration = "AB12";
        ContentType ct = new ContentType();
        ct.id = 11;
        ct.categoryId = 4;
        ct.name = "Glass";
        plan.contentTypes = Collections.singletonList(ct);
        plan.excludedAreas = Collections.singletonList(plan.new ExcludedArea(plan.new Coordinate(60.2, 24.8), plan.new Coordinate(60.0, 25.0)));
        // The sites are given out of order (502 before 501). Reading them back as 501, 502, 503
        // shows getSites orders them rather than keeping insertion order.
        plan.sites = Arrays.asList(site(502, 1, start + 2 * HOUR, 80), site(501, 1, start + HOUR, 40), site(503, 5, start + 3 * HOUR, 0));
        // Counts the two type-1 sites as collection sites; the type-5 site is not counted, giving
        // the 2 read back below.
        plan.calculateCollectionSites();
        return converter.planToDb(plan).getId();
    }

    @Test
    public void storedPlanIsReadBackWithContentTypeVehicleAndSitesAndItsStatusIsCounted() {
        // Starting an hour from now keeps the plan after the one-day-ago cutoff passed to
        // getPlansFromDb.
        long planId = storePlan(9001, System.currentTimeMillis() + HOUR);
        session.clear(); // read from the database, not from the session's cache

        List<com.drabevik.skynet.db.models.Plan> plans = dm.getPlansFromDb(new Date(System.currentTimeMillis() - 24 * HOUR));
        assertEquals(1, plans.size());
        com.drabevik.skynet.db.models.Plan plan = plans.get(0);
        assertEquals(2L, (long) plan.getCollectionSitesNumber());
        assertEquals(4, (int) plan.getContentTypes().get(0).getCategory());
        assertEquals("Truck AB12", plan.getVehicle().getFriendlyName());
        List<com.drabevik.skynet.db.models.Site> sites = dm.getSites(planId);
        assertEquals(Arrays.asList(501L, 502L, 503L), Arrays.asList(sites.get(0).getSiteId(), sites.get(1).getSiteId(), sites.get(2).getSiteId()));
        assertEquals(40, (int) sites.get(0).getSiteContentTypes().get(0).getFillLevel());
        assertEquals(2, dm.getExcludedAreasFromDb(planId).get(0).getCoordinates().size());

        // Marks 501 (type 1) and 503 (type 5) done. That gives done 1, unDone 1 (site 502),
        // dumpsDone 1, collection sites 2 and depos 1.
        dm.setSiteStatus(sites.get(0).getId(), "done");
        dm.setSiteStatus(sites.get(2).getId(), "done");
        Hashtable<String, Integer> status = dm.calculatePlanCollectionStatus(planId);
        assertEquals(Integer.valueOf(1), status.get("done"));
        assertEquals(Integer.valueOf(1), status.get("unDone"));
        assertEquals(Integer.valueOf(1), status.get("dumpsDone"));
        assertEquals(Integer.valueOf(2), status.get("collectionsSitesCount"));
        assertEquals(Integer.valueOf(1), status.get("deposCount"));
        dm.updatePlanStatus(planId);
        // One of the two collection sites is still undone, so the plan status is "incomplete".
        assertEquals("incomplete", dm.getPlanById(planId).getPlanStatus());
    }

    @Test
    public void planExecutionIsCreatedOnceAndItsEventsAndTracesAreSentOnce() {
        long planId = storePlan(9002, System.currentTimeMillis());
        dm.createNewPlanExecutionForThisPlan(planId);
        // A second call for the same plan must not add another execution.
        dm.createNewPlanExecutionForThisPlan(planId);
        assertEquals(1, dm.getPlanExecutionsForPlan(planId).size());
        PlanExecution pe = dm.getPlanExecutionForThisPlan(planId);
        // A newly created execution has api id 0.
        assertEquals(0L, (long) pe.getApiId());
        assertEquals(7L, (long) pe.getUserId());

        long peId = pe.getId();
        // The fourth argument, 9, is what is read back as the event's reason id.
        converter.eventToDb(peId, null, PlanExecutionObjectCreator.createEventObject(501, 0, "skip", 9, "", 0, 60.1f, 24.9f));
        converter.trackingObjectToDb(peId, PlanExecutionObjectCreator.createTrackingObject(60.1f, 24.9f));
        List<Event> events = dm.getUnsentEventsForThisPlan(peId);
        assertEquals(1, events.size());
        assertEquals(9L, (long) events.get(0).getReasonId());
        assertEquals(1, dm.getUnsentTracesForThisPlan(peId).size());

        // Events and traces are marked sent by their time values, one call per upload type. After
        // that, neither list holds any unsent item.
        dm.markObjectsAsSuccessfullySent(Collections.singletonList(events.get(0).getTime()), Constants.UploadType.EVENTS);
        dm.markObjectsAsSuccessfullySent(Collections.singletonList(dm.getUnsentTracesForThisPlan(peId).get(0).getTime()), Constants.UploadType.TRACES);
        assertTrue(dm.getUnsentEventsForThisPlan(peId).isEmpty());
        assertTrue(dm.getUnsentTracesForThisPlan(peId).isEmpty());
    }

    @Test
    public void rightsFollowTheStoredFeaturesOfTheUser() {
        // User 7's features 47 and 94 grant plan execution and container switch but not scale.
        // User 8 was never stored and gets no plan execution right.
        assertTrue(dm.checkPlanExecutionRights(7));
        assertFalse(dm.checkScaleRights(7));
        assertTrue(dm.checkContainerSwitchRights(7));
        assertFalse(dm.checkPlanExecutionRights(8));
    }

    @Test
    public void stopsNearASiteBecomeArriveAndDepartOnceTheVehicleStopsElsewhere() {
        long planId = storePlan(9003, System.currentTimeMillis());
        dm.createNewPlanExecutionForThisPlan(planId);
        List<SiteBase> bases = new ArrayList<>();
        // Type-1 SiteBase rows for 501 and 502 give the stop handling sites to match the stops
        // against.
        for (long id : new long[]{501, 502}) {
            SiteBase b = new SiteBase(id);
            b.setType(1);
            bases.add(b);
        }
        session.getSiteBaseDao().insertOrReplaceInTx(bases);
        GeoPosition here = new GeoPosition(new GeoCoordinate(60.1, 24.9));

        // Two stops in a row at site 501, at 08:00–08:02 and 08:04–08:09, write no event yet, as
        // the check below shows.
        dm.addVehicleStopEventToDb(planId, new VehicleStopEvent("2026-01-05T08:00:00Z", "2026-01-05T08:02:00Z", 120000, here, 501, 10));
        dm.addVehicleStopEventToDb(planId, new VehicleStopEvent("2026-01-05T08:04:00Z", "2026-01-05T08:09:00Z", 300000, here, 501, 20));
        long peId = dm.getPlanExecutionForThisPlan(planId).getId();
        assertTrue(dm.getUnsentEventsForThisPlan(peId).isEmpty());

        // A stop at another site, 502, closes the 501 visit. This yields exactly two events:
        // arrive at the first stop's start and depart at the second stop's end.
        dm.addVehicleStopEventToDb(planId, new VehicleStopEvent("2026-01-05T08:30:00Z", "2026-01-05T08:31:00Z", 60000, here, 502, 5));
        List<Event> events = dm.getAllEventsOfPlan(peId);
        assertEquals(2, events.size());
        // Events are keyed by their time string, so they are loaded by the stop times 08:00 and
        // 08:09.
        Event arrive = session.getEventDao().load("2026-01-05T08:00:00Z");
        Event depart = session.getEventDao().load("2026-01-05T08:09:00Z");
        assertEquals("arrive", arrive.getEventType());
        assertEquals("depart", depart.getEventType());
        assertEquals(501L, (long) depart.getSiteId());
    }

    @Test
    public void cleanUpRemovesPlansOlderThanTwoDaysWithTheirRows() {
        // 80 hours back is past the two-day limit of 48 hours. The plan stored at the current time
        // is kept.
        long oldId = storePlan(9004, System.currentTimeMillis() - 80 * HOUR);
        long newId = storePlan(9005, System.currentTimeMillis());
        // An execution for the old plan checks that cleanup removes the plan's executions too.
        dm.createNewPlanExecutionForThisPlan(oldId);

        dm.cleanUpOldData();

        assertNull(dm.getPlanById(oldId));
        assertTrue(dm.getSites(oldId).isEmpty());
        assertTrue(dm.getExcludedAreasFromDb(oldId).isEmpty());
        assertNull(dm.getPlanExecutionForThisPlan(oldId));
        assertNotNull(dm.getPlanById(newId));
        assertEquals(3, dm.getSites(newId).size());
    }

    @Test
    public void upgradeFromVersion4KeepsTheEventsAndTracesOfOldExecutionsAndHasAContainerTable() {
        Application app = RuntimeEnvironment.getApplication();
        // Builds a version-4 database by hand. Most tables have only an _id column, while
        // PLAN_EXECUTION, EVENT and TRACKING_OBJECT have old column layouts and rows.
        SQLiteDatabase old = app.openOrCreateDatabase("old-db", 0, null);
        for (String table : new String[]{"SITE_CONTENT_TYPE", "CONTAINER", "EXCLUDED_NOKIA_SEGMENT", "AVOIDED_LINK", "PLAN", "VEHICLE", "LINK_SHAPE_COORDINATE", "CONTAINER_SLOT", "SITE"}) {
            old.execSQL("CREATE TABLE " + table + " (_id INTEGER)");
        }
        old.execSQL("CREATE TABLE PLAN_EXECUTION (ID INTEGER, PLAN INTEGER, START TEXT, END TEXT, SUCCESSFULLY_UPLOADED INTEGER)");
        old.execSQL("CREATE TABLE EVENT (TIME TEXT, EVENT_TYPE TEXT, REASON TEXT, SITE_ID INTEGER, LATITUDE REAL, LONGITUDE REAL, REASON_ID INTEGER, AFFECTED_CONTAINERS INTEGER, REASON_STRING TEXT)");
        old.execSQL("CREATE TABLE TRACKING_OBJECT (TIME TEXT, LATITUDE REAL, LONGITUDE REAL)");
        // Execution 41 runs 07:00–15:00 on one day; execution 42 starts at 07:00 the next day with
        // no end.
        old.execSQL("INSERT INTO PLAN_EXECUTION VALUES (41, 9, '2020-03-02T07:00:00Z', '2020-03-02T15:00:00Z', 1), (42, 9, '2020-03-03T07:00:00Z', NULL, 0)");
        // Two events fall inside execution 41, one is on 42's day, and "stray" at 16:00 is after
        // 41 ended.
        old.execSQL("INSERT INTO EVENT (TIME, EVENT_TYPE) VALUES ('2020-03-02T07:00:00Z', 'begin'), ('2020-03-02T09:30:00Z', 'skip'), ('2020-03-03T08:00:00Z', 'lift'), ('2020-03-02T16:00:00Z', 'stray')");
        old.execSQL("INSERT INTO TRACKING_OBJECT VALUES ('2020-03-02T10:00:00Z', 60.1, 24.9), ('2020-03-03T07:30:00Z', 60.2, 24.8)");
        old.setVersion(4);
        old.close();

        // Asking for a writable database runs the upgrade from version 4 to the current schema.
        DaoSession upgraded = new DaoMaster(new DaoMaster.DevOpenHelper(app, "old-db").getWritableDb()).newSession();
        DataMaster udm = new DataMaster(upgraded);
        long peId = upgraded.getPlanExecutionDao().loadAll().get(0).getId();
        // Three of the four old events and both traces are found on the first execution loaded.
        assertEquals(3, udm.getAllEventsOfPlan(peId).size());
        assertEquals(2, udm.getAllTracesForThisPlanExecution(peId).size());
        // The third constructor argument, 601, is read back as the site content type id, so the
        // upgraded CONTAINER table has that column.
        upgraded.getContainerDao().insert(new Container(5L, 1L, 601L, 70L, "S5", "K5", 501L));
        assertEquals(601L, (long) upgraded.getContainerDao().load(5L).getSiteContentTypeId());
    }
}
