/*
 * Tests MapHandler under Robolectric with a plain Application, feeding GPS fixes through the
 * shadow LocationManager and collecting every EventBus post in one list. setUp clears, by
 * reflection, the static "instance" field of MapHandler, StateManager and the map library's
 * PositioningManager, NavigationManager and MapLoader, so each test gets new singletons. It then
 * grants fine location, registers on the bus, gives the handler a map and starts positioning.
 * Tests build sites, drive fixes or route calls, idle the main looper so queued work runs, and
 * read back events by type through posted() together with StateManager flags.
 */
package com.drabevik.skynet.mapHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.drabevik.skynet.db.models.DaoMaster;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.LinkShapeCoordinate;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.db.models.User;
import com.drabevik.skynet.db.models.Vehicle;
import com.drabevik.skynet.events.AutoStartEvent;
import com.drabevik.skynet.events.GPSLocationEvent;
import com.drabevik.skynet.events.MapLoadingProgressEvent;
import com.drabevik.skynet.events.NavigationInfoEvent;
import com.drabevik.skynet.events.NearSiteEvent;
import com.drabevik.skynet.events.VehicleStopEvent;
import com.drabevik.skynet.stateManagers.StateManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.SupportMapFragment;
import com.here.android.mpa.routing.RoutePlan;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Map, positioning, routing, navigation and offline map jobs, through MapHandler as the app calls it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapHandlerTest {
    /**
     * Every object posted while the test is registered, in posting order; on(Object) subscribes to
     * all event types.
     */
    private final List<Object> events = new ArrayList<>();
    private MapHandler mh;
    private StateManager sm;

    @Subscribe
    public void on(Object e) {
        events.add(e);
    }

    @Before
    public void setUp() throws Exception {
        // the app's and the stand-in's singletons outlive a test
        for (String c : new String[]{"com.drabevik.skynet.mapHandlers.MapHandler", "com.drabevik.skynet.stateManagers.StateManager",
                "com.here.android.mpa.common.PositioningManager", "com.here.android.mpa.guidance.NavigationManager",
                "com.here.android.mpa.odml.MapLoader"}) {
            // The fields are private and static, so reflection is needed; null makes the next
            // getInstance() build a new object.
            java.lang.reflect.Field f = Class.forName(c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        EventBus.getDefault().register(this);
        mh = MapHandler.getInstance();
        sm = StateManager.getInstance();
        mh.setMap(new SupportMapFragment().getMap());
        mh.initializePositioning();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a GPS fix at the given position and speed with 10 m accuracy and current clock times,
     * simulates it, then idles the main looper so listeners have run before it returns;
     * consecutive calls form a track.
     */
    private void fix(double lat, double lng, float speed) {
        android.location.Location l = new android.location.Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setSpeed(speed);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The API site id is 100 plus the id, so site 2 reports 102, and the id also serves as the
     * list number.
     */
    private static Site site(long id, int type, float lat, float lng) {
        Site s = new Site();
        s.setId(id);
        s.setSiteId(100 + id);
        s.setType(type);
        s.setListNumber((int) id);
        s.setStatus("");
        s.setLatitude(lat);
        s.setLongitude(lng);
        return s;
    }

    /** A depot and two collection sites on a line north. */
    private void plan() {
        // The sites lie 0.0625 degrees of latitude apart, about 6950 m, the distance the
        // navigation test expects.
        mh.createSiteMarkers(RuntimeEnvironment.getApplication(),
                Arrays.asList(site(1, 2, 60f, 25f), site(2, 1, 60.0625f, 25f), site(3, 1, 60.125f, 25f)),
                Collections.<SiteBase>emptyList());
        sm.setPlanExecuting(true);
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> posted(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e)) {
                found.add((T) e);
            }
        }
        return found;
    }

    @Test
    public void fixAtSpeedRequestsAutoStartAndIsTracked() {
        // A moving fix with no plan executing posts one AutoStartEvent and no tracked location;
        // once execution is on, seven idle seconds yield a GPSLocationEvent at latitude 60.
        fix(60, 25, 10);
        assertEquals(1, posted(AutoStartEvent.class).size());
        assertTrue(posted(GPSLocationEvent.class).isEmpty());

        sm.setPlanExecuting(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertEquals(60, posted(GPSLocationEvent.class).get(0).geoPosition.getCoordinate().getLatitude(), 1e-9);
    }

    @Test
    public void stopThenStartPostsVehicleStopAtNearestSite() {
        plan();
        // A fix at speed 0 followed by one at speed 4 counts as a stop and then a start; site 2,
        // 0.0001 degrees away, is about 11 m off, as asserted.
        fix(60.0624, 25, 0);
        fix(60.0624, 25, 4);
        VehicleStopEvent stop = posted(VehicleStopEvent.class).get(0);
        assertEquals(102, stop.nearestSiteApiId);
        assertEquals(11, stop.distanceToNearestSiteInMeters);
    }

    @Test
    public void arrivingAndLeavingTheDepotPostNearSiteEvents() {
        plan();
        // Going from about 1.1 km out to about 22 m from the depot and back posts an arrival and
        // then a departure, and the departure carries the depot's API id 101.
        fix(60.01, 25, 10);
        fix(60.0002, 25, 5);
        fix(60.01, 25, 10);
        List<NearSiteEvent> near = posted(NearSiteEvent.class);
        assertEquals(2, near.size());
        assertFalse(near.get(0).isDeparting);
        assertTrue(near.get(1).isDeparting);
        assertEquals(101, near.get(1).siteId);
    }

    @Test
    public void aPlanOfOneSiteOrNoneGetsItsMarkers() {
        // A single site is accepted, and an empty list leaves no markers.
        mh.createSiteMarkers(RuntimeEnvironment.getApplication(), Collections.singletonList(site(2, 1, 60.0625f, 25f)),
                Collections.<SiteBase>emptyList());
        assertEquals(1, mh.getPlanSitesAsMarkers().size());
        mh.createSiteMarkers(RuntimeEnvironment.getApplication(), Collections.<Site>emptyList(), Collections.<SiteBase>emptyList());
        assertTrue(mh.getPlanSitesAsMarkers().isEmpty());
    }

    @Test
    public void markersQueuedBeforeTheMapAreNotRebuiltByALaterSetMap() {
        // A separate MapHandler keeps the singleton out of it; after markers are recreated, a
        // repeated setMap must keep the newest set, whose first title is "4".
        MapHandler handler = new MapHandler();
        Map map = new SupportMapFragment().getMap();
        handler.createSiteMarkers(RuntimeEnvironment.getApplication(),
                Arrays.asList(site(1, 2, 60f, 25f), site(2, 1, 60.0625f, 25f)), Collections.<SiteBase>emptyList());
        handler.setMap(map);
        handler.createSiteMarkers(RuntimeEnvironment.getApplication(),
                Arrays.asList(site(4, 2, 61f, 25f), site(5, 1, 61.0625f, 25f)), Collections.<SiteBase>emptyList());
        handler.setMap(map);
        assertEquals("4", handler.getPlanSitesAsMarkers().get(0).getTitle());
    }

    @Test
    public void navigationAskedForBeforeTheFirstFixStartsWhenTheFixArrives() {
        // Route and navigation are both requested before any fix; the fix and two idle seconds
        // must then produce a route and start navigating.
        sm.setPlanExecuting(true);
        mh.calculateRouteToSite(site(2, 1, 60.0625f, 25f));
        mh.startNavigation();
        fix(60, 25, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(mh.getMapRoute());
        assertTrue(sm.isNavigating());
    }

    @Test
    public void navigationToASiteReachesTheEnd() {
        sm.setPlanExecuting(true);
        fix(60, 25, 10);
        mh.calculateRouteToSite(site(2, 1, 60.0625f, 25f));
        shadowOf(Looper.getMainLooper()).idle();
        mh.startNavigation();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The last fix, 0.0001 degrees short of site 2, ends navigation.
        fix(60.0624, 25, 10);

        List<NavigationInfoEvent.EventType> types = new ArrayList<>();
        for (NavigationInfoEvent e : posted(NavigationInfoEvent.class)) {
            types.add(e.eventType);
        }
        assertEquals(Arrays.asList(NavigationInfoEvent.EventType.START, NavigationInfoEvent.EventType.MANEUVER,
                NavigationInfoEvent.EventType.DISTANCE, NavigationInfoEvent.EventType.END), types);
        // The DISTANCE event must report the 0.0625-degree leg, about 6950 m, within 10.
        assertEquals(6950, posted(NavigationInfoEvent.class).get(2).distanceToDestination, 10);
    }

    @Test
    public void routeOverARestrictedLinkIsPenalisedAndCalculatedAgain() throws Exception {
        DaoSession db = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), null);
        sm.setCurrentPlanId(7);
        // The route options must read back this vehicle's height of 3.8 and its weight of 18000 as
        // 18.
        db.getVehicleDao().insert(new Vehicle(3L, "truck", "ABC-1", 3.8f, 2.5f, 10f, 18000f));
        Plan plan = new Plan(7L);
        plan.setVehicleId(3L);
        db.getPlanDao().insert(plan);
        mh.setCurrentVehicle(db);
        // Restricted link 555 is stored with exactly the route's start and destination points, so
        // the route must cross it.
        for (double[] p : new double[][]{{60, 25}, {60.0625, 25.0625}}) {
            LinkShapeCoordinate c = new LinkShapeCoordinate();
            c.setPlanId(7L);
            c.setLinkId(555L);
            c.setLatitude(p[0]);
            c.setLongitude(p[1]);
            db.getLinkShapeCoordinateDao().insert(c);
        }
        mh.resolveRestrictedLinkShapes(db);
        sm.setPlanExecuting(true);
        fix(60, 25, 10);

        mh.calculateRouteToSite(site(2, 1, 60.0625f, 25.0625f));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(mh.getMapRoute());
        // True once the route over the restricted link has been penalised and calculated again
        // with restrictions relaxed.
        assertTrue(mh.isIgnoreRestrictions());
        // the soft truck retry keeps the vehicle's size and weight
        java.lang.reflect.Field f = MapHandler.class.getDeclaredField("routePlan");
        f.setAccessible(true);
        assertEquals(3.8f, ((RoutePlan) f.get(mh)).getRouteOptions().getTruckHeight(), 0);
        assertEquals(18f, ((RoutePlan) f.get(mh)).getRouteOptions().getTruckLimitedWeight(), 0);
    }

    @Test
    public void offlineMapInstallReportsProgressAndCompletion() {
        User user = new User();
        // downloadOfflineMap needs a current user holding a map id; after idling, seven progress
        // events arrive: the first at 0, the sixth at 100 and the last marking completion.
        user.setNokiaMapId(42L);
        sm.setCurrentUser(user);
        mh.downloadOfflineMap();
        shadowOf(Looper.getMainLooper()).idle();

        List<MapLoadingProgressEvent> progress = posted(MapLoadingProgressEvent.class);
        assertEquals(7, progress.size());
        assertEquals(0, progress.get(0).progress);
        assertEquals(100, progress.get(5).progress);
        assertTrue(progress.get(6).isCompleted);
    }
}
