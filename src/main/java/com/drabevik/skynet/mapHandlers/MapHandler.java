/*
 * Runs the in-vehicle map for a plan through the HERE SDK: it draws site markers, tracks GPS
 * fixes, calculates truck routes to a destination site and drives turn-by-turn guidance, and
 * reports to the rest of the app through EventBus events. One shared instance holds all state, and
 * any map-dependent call made before setMap is queued in mapRunnables under lock, then replayed
 * once the map arrives. Position callbacks keep currentGeoPosition up to date, and the Handler
 * timers, routing, stop detection and depot detection all read it. A route goes from
 * calculateRouteToSite to onCalculateRouteFinished, which may retry with dynamic penalties or soft
 * truck restrictions, then to useRouteForNavigation and startNavigation. Restricted areas and link
 * shapes must be loaded from the database before routing so that addDynamicPenalty and
 * routeHasRestrictions can use them.
 */
package com.drabevik.skynet.mapHandlers;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.Coordinate;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.ExcludedArea;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.db.models.Vehicle;
import com.drabevik.skynet.events.AutoStartEvent;
import com.drabevik.skynet.events.GPSLocationEvent;
import com.drabevik.skynet.events.MapCenteringEvent;
import com.drabevik.skynet.events.NavigationErrorEvent;
import com.drabevik.skynet.events.NavigationInfoEvent;
import com.drabevik.skynet.events.NearSiteEvent;
import com.drabevik.skynet.events.ReRouteEvent;
import com.drabevik.skynet.events.RouteOptionsErrorEvent;
import com.drabevik.skynet.events.RoutingErrorEvent;
import com.drabevik.skynet.events.TrafficEnabledEvent;
import com.drabevik.skynet.events.VehicleStopEvent;
import com.drabevik.skynet.events.VoiceSkinErrorEvent;
import com.drabevik.skynet.helpers.ImageCreator;
import com.drabevik.skynet.helpers.LocaleHelper;
import com.drabevik.skynet.helpers.MapDownloader;
import com.drabevik.skynet.helpers.PlanExecutionObjectCreator;
import com.drabevik.skynet.helpers.VoiceDownloader;
import com.drabevik.skynet.models.Location;
import com.drabevik.skynet.stateManagers.StateManager;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPolygon;
import com.here.android.mpa.common.GeoPolyline;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.RoadElement;
import com.here.android.mpa.guidance.NavigationManager;
import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoiceSkin;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapPolygon;
import com.here.android.mpa.mapping.MapPolyline;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.routing.CoreRouter;
import com.here.android.mpa.routing.DrivingDirection;
import com.here.android.mpa.routing.DynamicPenalty;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteElement;
import com.here.android.mpa.routing.RouteOptions;
import com.here.android.mpa.routing.RoutePlan;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RouteWaypoint;
import com.here.android.mpa.routing.RoutingError;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * A class for handling map functionality, positioning, routing and navigation with the HERE SDK.
 */
public class MapHandler implements PositioningManager.OnPositionChangedListener, CoreRouter.Listener {

    private final static String TAG = "MapHandler";

    /**
     * Lazily created by getInstance and kept for the life of the process, so every field below is
     * shared app-wide.
     */
    private static MapHandler instance;
    /**
     * Guards mapIsReady and mapRunnables. Queued runnables call back into methods that synchronize
     * on this same lock while setMap already holds it, which works because Java monitors are
     * reentrant.
     */
    private final Object lock = new Object();
    private Map map = null;
    /**
     * Becomes true only in setMap, and nothing in this class sets it back to false. Most map
     * operations silently do nothing until then.
     */
    private boolean mapIsReady = false;
    /**
     * Deferred calls made while the map was not ready. Each one removes itself after running, so
     * the list empties as setMap replays it.
     */
    private List<Runnable> mapRunnables = new ArrayList<>();

    /**
     * Markers for the planned sites, in plan order. The title holds the site's id as a string and
     * the description holds its zero-based index. The list is null before createSiteMarkers has
     * run on a ready map and after removePlannedSitesFromMap.
     */
    private List<MapMarker> planSitesAsMarkers = null;
    /**
     * Markers for sites outside the plan. Their description is always "-1", which marks them apart
     * from planned markers.
     */
    private List<MapMarker> notPlannedSitesAsMarkers = null;

    /**
     * Follow mode. While true, position updates and the GPS upload timer recenter and rotate the
     * map to the vehicle.
     */
    private boolean centeringToLocation = false;
    /**
     * While true, centerToSelectedSite does nothing.
     */
    private boolean mapMarkerClicked = false;
    /**
     * Last fix that passed the accuracy thresholds in onPositionUpdated. It stays null until the
     * first accepted fix, and routing and navigation refuse to start until then.
     */
    private GeoPosition currentGeoPosition = null;
    private PositioningManager posManager;
    /**
     * Set when speed first reads exactly zero during plan execution. It is paired with an end
     * timestamp in VehicleStopEvent.
     */
    private String vehicleStopBeginTs;

    //Depo listening
    private long depoSiteId;
    /**
     * Coordinate of the first terminal site seen by createSiteMarkers. It is set only while null,
     * so later plans keep the first depot.
     */
    private GeoCoordinate depoCoordinate;

    /**
     * The route currently drawn on the map. clearPreviousRoute removes it from the map and nulls
     * it.
     */
    private MapRoute mapRoute = null;
    /**
     * A one-shot task set by startNavigation while a route is still being calculated.
     * useRouteForNavigation runs it, and a routing failure discards it.
     */
    private Runnable routeRunnable = null;
    /**
     * Created lazily by calculateRouteToSite. It is set to null after the fifth manual reroute,
     * which also stops startNavigation from waiting for a route.
     */
    private CoreRouter router = null;
    /**
     * Rebuilt by each calculateRouteToSite. Every retry reuses it and replaces its waypoints with
     * exactly two: the current position, then the destination.
     */
    private RoutePlan routePlan = null;
    /**
     * Loaded by setCurrentVehicle. Its dimensions and weight become the truck options in
     * setRouteOptions.
     */
    private Vehicle currentVehicle = null;
    private NavigationManager navigationManager = null;
    /**
     * useRouteForNavigation reads this flag to restart the running NavigationManager on the new
     * route instead of taking the new-route path.
     */
    private boolean navigationManagerNeedsRestart = false; // Set true when re-routing.
    /**
     * Assigned on every calculateRouteToSite call, even when that call returns early. The GPS wait
     * timer and all reroutes reuse it.
     */
    private Site destinationSite;

    /**
     * This and the next two fields are refreshed by positionListener and published by
     * navigationInfoRunnable.
     */
    private long distanceToNextManeuver = 0;
    private long distanceToDestination = 0;
    private Date etaToDestination = null;

    // Traffic
    private boolean trafficEnabled = false;

    // Voice
    private long voicePackId = Constants.VOICE_NOT_SET;
    /**
     * startNavigation applies a voice skin only when this flag is true and voicePackId has also
     * been set.
     */
    private boolean voiceIsReady = false;
    // Restrictions
    private List<GeoPolygon> restrictedAreas = new ArrayList<>();
    // List<Map.Entry< linkId, List<GeoCoordinates> shapes>>
    private List<java.util.Map.Entry<Number, List<GeoCoordinate>>> restrictedLinkShapes = new ArrayList<java.util.Map.Entry<Number, List<GeoCoordinate>>>();
    // List<Map.Entry< linkId, RoadElement >>
    private List<java.util.Map.Entry<Number, RoadElement>> restrictedRoadElements = new ArrayList<java.util.Map.Entry<Number, RoadElement>>();
    /**
     * MapPolygon counterparts of restrictedAreas, built by resolveAreaRestrictions. They are on
     * the map only while restrictionsPlotted is true.
     */
    private List<MapPolygon> restritedAreasOnMap = new ArrayList<>();
    /**
     * One 10px MapPolyline per restricted link shape, built by resolveRestrictedLinkShapes.
     */
    private List<MapPolyline> restrictedLinkShapesOnMap = new ArrayList<>();
    /**
     * The upload runnable reposts itself only while this is true, which makes the one-shot
     * postDelayed repeat.
     */
    private boolean gpsUploadTimerStarted = false;
    /**
     * A Handler built with no Looper argument binds to the looper of the thread that constructs
     * the singleton. The first getInstance call therefore needs a looper thread, and all timer
     * runnables run there.
     */
    private Handler gpsUploadHandler = new Handler();
    /**
     * Counts manual reroutes in onCalculateRouteFinished and is reset by calculateRouteToSite. The
     * third attempt switches to soft mode, and the fifth stops routing.
     */
    private int reroutingAttempts = 0; // Use this for "Soft Truck" attempts.
    /**
     * Stops displayRestrictionsOnMap from adding the same overlay objects twice, and lets
     * removeRestrictionsFromMap skip work when nothing is drawn.
     */
    private boolean restrictionsPlotted = false;
    /**
     * Soft truck mode. While true, routeHasRestrictions reports no restrictions, routes are drawn
     * red and startNavigation shows the overlays. setRouteOptions resets it to false for every
     * fresh calculation.
     */
    private boolean ignoreRestrictions = false;
    /**
     * Each tick posts the accepted position only during plan execution, and rotates the map to the
     * heading only outside navigation. Nothing runs before a fix is accepted.
     */
    private Runnable gpsUploadRunnable = new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "GpsUploadTimer run()");

            //First get the GPS location
            if (currentGeoPosition != null) {

                if (StateManager.getInstance().isPlanExecuting()) {
                    EventBus.getDefault().post(new GPSLocationEvent(currentGeoPosition));
                }

                //"Follow mode" is disabled during navigation
                if (!StateManager.getInstance().isNavigating()) {
                    //Center the map to gps location
                    setMapDirection(currentGeoPosition.getHeading());
                }
            }

            // Check if we're still running.
            if (gpsUploadTimerStarted) {
                // Re-arming from inside run creates the repetition. stopGpsUploadTimer clears the
                // flag, so a tick already in progress does not post again.
                startGpsUploadTimer();
            }
        }
    };

    private boolean navigationInfoTimerStarted = false;
    private Handler navigationInfoHandler = new Handler();
    /**
     * Reports DISTANCE only when the next maneuver is strictly between 0 and
     * NAVIGATION_INFO_MAX_DISTANCE. Zero, which is the value before the first navigation update,
     * is never sent.
     */
    private Runnable navigationInfoRunnable = new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "NavigationInfoTimer run()");
            if (distanceToNextManeuver > 0 && distanceToNextManeuver < Constants.NAVIGATION_INFO_MAX_DISTANCE) {
                EventBus.getDefault().post(new NavigationInfoEvent(NavigationInfoEvent.EventType.DISTANCE, distanceToNextManeuver, etaToDestination, distanceToDestination));
            }
            // Check if we're still running.
            if (navigationInfoTimerStarted) {
                startNavigationInfoTimer();
            }
        }
    };

    private boolean gpsWaitTimerStarted = false;
    private Handler gpsWaitHandler = new Handler();
    /**
     * Used when navigation was requested before any fix was accepted. Once a fix exists, each tick
     * recalculates the route, and useRouteForNavigation starts navigation and stops this timer
     * when a route arrives.
     */
    private Runnable gpsWaitRunnable = new Runnable() {
        @Override
        public void run() {

            Log.d(TAG, "Gps Wait Timer run()");
            if (currentGeoPosition != null) {
                Log.d(TAG, "Gps Wait Timer, Fix Found, re-calculating the route.");
                // calculateRouteToSite returns early unless a plan is executing and navigation is
                // not already running.
                calculateRouteToSite(destinationSite);
            }

            // Check if we're still running.
            if (gpsWaitTimerStarted) {
                startGPSWaitTimer();
            }
        }
    };

    /**
     * Registered by startNavigation. Once the remaining distance falls strictly between the
     * reached-destination bounds, it posts END a single time and unregisters itself, so the three
     * values stop updating.
     */
    private NavigationManager.PositionListener positionListener = new NavigationManager.PositionListener() {
        @Override
        public void onPositionUpdated(GeoPosition geoPosition) {
            // distance to the next maneuver
            distanceToNextManeuver = navigationManager.getNextManeuverDistance();
            // The estimated distance to the destination from the current position
            distanceToDestination = navigationManager.getDestinationDistance();
            // The estimated time of arrival at the destination based on the current position
            // taking into account current traffic conditions
            etaToDestination = navigationManager.getEta(true, Route.TrafficPenaltyMode.OPTIMAL);

            if (distanceToDestination > Constants.NAVIGATION_REACHED_DESTINATION_MIN && distanceToDestination < Constants.NAVIGATION_REACHED_DESTINATION_MAX) {
                EventBus.getDefault().post(new NavigationInfoEvent(NavigationInfoEvent.EventType.END));
                // Removal uses this anonymous instance, which is the same object the
                // positionListener field holds and startNavigation registers.
                navigationManager.removePositionListener(this);
            }
        }
    };

    /**
     * Runs on each new guidance instruction. It switches speed warnings off every time, so they
     * stay off, and forwards the next maneuver when there is one.
     */
    private NavigationManager.NewInstructionEventListener instructionEventListener = new NavigationManager.NewInstructionEventListener() {
        @Override
        public void onNewInstructionEvent() {

            //Always disable turn-by-turn speed warnings
            navigationManager.setSpeedWarningEnabled(false);

            // Onward maneuver
            Maneuver nextManeuver = navigationManager.getNextManeuver();

            // A null next maneuver sends no event.
            if (nextManeuver != null) {
                EventBus.getDefault().post(new NavigationInfoEvent(NavigationInfoEvent.EventType.MANEUVER, nextManeuver));
            }
        }
    };

    /**
     * Checks the SDK's own reroutes against the restricted link shapes. A route that touches one
     * is discarded and recalculated from the current position through router; otherwise the new
     * route is simply redrawn while navigation continues.
     */
    private NavigationManager.RerouteListener rerouteListener = new NavigationManager.RerouteListener() {
        @Override
        public void onRerouteBegin() {
            Log.d(TAG, "Re-route begin.");
        }

        @Override
        public void onRerouteEnd(RouteResult result, RoutingError error) {
            Log.d(TAG, "Re-route end.");

            // A failed reroute leaves the previous route state alone and only reports the error
            // name in a FAIL event.
            if (error != RoutingError.NONE) {
                Log.e(TAG, "Re-route failed");
                Log.e(TAG, error.toString());
                EventBus.getDefault().post(new ReRouteEvent(ReRouteEvent.EventType.FAIL, error.toString()));

            } else {
                // routeHasRestrictions takes a list, so the single result is wrapped.
                List<RouteResult> routeResults = new ArrayList<>();
                routeResults.add(result);

                // As a side effect, this records the offending road elements in
                // restrictedRoadElements, and addDynamicPenalty later turns them into road
                // penalties.
                if (routeHasRestrictions(routeResults)) {
                    Log.d(TAG, "Route given by re-router has restrictions.");
                    clearPreviousRoute();

                    // Do a manual reroute.
                    routePlan.removeAllWaypoints();
                    // Both the current fix and destinationSite must be non-null here.
                    routePlan.addWaypoint(new RouteWaypoint(currentGeoPosition.getCoordinate()));
                    routePlan.addWaypoint(new RouteWaypoint(new GeoCoordinate(destinationSite.getLatitude(), destinationSite.getLongitude())));

                    // Set before the asynchronous request, so that onCalculateRouteFinished and
                    // then useRouteForNavigation restart the running guidance instead of starting
                    // fresh.
                    navigationManagerNeedsRestart = true;
                    router.calculateRoute(routePlan, MapHandler.this);
                } else {
                    // Draw the new route as the mapRoute.
                    clearPreviousRoute(); //just in case
                    // The route object itself stays owned by NavigationManager's reroute; only the
                    // drawn MapRoute here is replaced.
                    mapRoute = new MapRoute(result.getRoute());
                    mapRoute.setTraveledColor(Color.LTGRAY);
                    setRouteColor(mapRoute);

                    map.addMapObject(mapRoute);

                }
            }
        }
    };

    /**
     * Wall-clock time in milliseconds when the stop began, used to compute the stop duration.
     */
    private long vehicleStoppedMs = 0;
    /**
     * Edge flag, so each stop and each start of movement is reported once rather than on every
     * position update.
     */
    private boolean isVehicleStopped = false;
    /**
     * Edge flag for checkDistanceToDepo, so arrival and departure are each posted once.
     */
    private boolean isNearDepo = false;

    public boolean isIgnoreRestrictions() {
        return ignoreRestrictions;
    }

    /**
     * setRouteOptions overwrites this with false on every fresh route calculation.
     */
    public void setIgnoreRestrictions(boolean ignoreRestrictions) {
        this.ignoreRestrictions = ignoreRestrictions;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance. The first call also
     * creates the three timer Handlers on the calling thread's looper.
     */
    public static synchronized MapHandler getInstance() {
        if (instance == null) {
            instance = new MapHandler();
        }
        return instance;
    }

    /**
     * Returns the live list, which may be null.
     */
    public List<MapMarker> getPlanSitesAsMarkers() {
        return planSitesAsMarkers;
    }

    public void setVoiceIsReady(boolean voiceIsReady) {
        this.voiceIsReady = voiceIsReady;
    }

    public void setVoicePackId(long voicePackId) {
        this.voicePackId = voicePackId;
    }

    /**
     * Returns the live list. removeAreaRestrictionsFromMap empties it.
     */
    public List<MapPolygon> getRestritedAreasOnMap() {
        return restritedAreasOnMap;
    }

    public List<MapPolyline> getRestrictedLinkShapesOnMap() {
        return restrictedLinkShapesOnMap;
    }

    /**
     * Both steps are needed: the cleared flag stops a tick already running from re-arming, and
     * removeCallbacks drops the pending post.
     */
    private void stopNavigationInfoTimer() {
        Log.d(TAG, "NavigationInfoTimer stop()");
        navigationInfoTimerStarted = false;
        navigationInfoHandler.removeCallbacks(navigationInfoRunnable);
    }

    private void startNavigationInfoTimer() {
        Log.d(TAG, "NavigationInfoTimer start()");
        navigationInfoTimerStarted = true;
        // Posts a single delayed run. Callers outside the runnable check
        // navigationInfoTimerStarted first, so a second chain is not started.
        navigationInfoHandler.postDelayed(navigationInfoRunnable, Constants.TIMER_DELAY_NAVIGATION_INFO);
    }

    /**
     * Also marks StateManager as waiting for GPS. Only stopGpsWaitTimer clears that mark.
     */
    private void startGPSWaitTimer() {
        Log.d(TAG, "gpsWaitTimer start()");
        StateManager.getInstance().setWaitingForGPS(true);
        gpsWaitTimerStarted = true;
        gpsWaitHandler.postDelayed(gpsWaitRunnable, Constants.TIMER_DELAY_GPS_WAIT);
    }

    /**
     * Does nothing when the timer is not running, so it can be called at any point.
     */
    public void stopGpsWaitTimer() {
        if (gpsWaitTimerStarted) {
            Log.d(TAG, "gpsWaitTimer stop()");
            StateManager.getInstance().setWaitingForGPS(false);
            gpsWaitTimerStarted = false;
            gpsWaitHandler.removeCallbacks(gpsWaitRunnable);
        }
    }

    /**
     * Stops only the timers whose flags show them running. Positioning itself keeps running.
     */
    public void resetAllTimers() {
        if (gpsUploadTimerStarted) {
            stopGpsUploadTimer();
        }
        if (gpsWaitTimerStarted) {
            stopGpsWaitTimer();
        }
        if (navigationInfoTimerStarted) {
            stopNavigationInfoTimer();
        }
    }

    public MapRoute getMapRoute() {
        return mapRoute;
    }

    private void stopGpsUploadTimer() {
        Log.d(TAG, "GPS upload timer stop()");
        gpsUploadTimerStarted = false;
        gpsUploadHandler.removeCallbacks(gpsUploadRunnable);
    }

    private void startGpsUploadTimer() {
        Log.d(TAG, "GPS upload timer start()");
        gpsUploadTimerStarted = true;
        //Update the GPS position every 7 seconds
        gpsUploadHandler.postDelayed(gpsUploadRunnable, Constants.TIMER_DELAY_GPS_UPLOAD);
    }

    /**
     * Goes through setCenteringToLocation, so the event is posted and the map recenters when
     * follow mode turns on.
     */
    public void toggleCentering() {
        if (centeringToLocation) {
            setCenteringToLocation(false);
        } else {
            setCenteringToLocation(true);
        }
    }

    public boolean isCenteringToLocation() {
        return centeringToLocation;
    }

    /**
     * Posts MapCenteringEvent whether centering is turned on or off. The immediate recenter
     * happens only with a ready map and an accepted fix.
     */
    public void setCenteringToLocation(boolean centeringToLocation) {
        this.centeringToLocation = centeringToLocation;
        if (centeringToLocation) {
            centerMapToLocation();
        }

        EventBus.getDefault().post(new MapCenteringEvent(centeringToLocation));
    }

    public void setMapMarkerClicked(boolean mapMarkerClicked) {
        this.mapMarkerClicked = mapMarkerClicked;
    }

    /**
     * This is the filtered fix from onPositionUpdated, not the latest raw position.
     */
    public GeoPosition getCurrentGeoLocation() {
        return currentGeoPosition;
    }

    public Map getMap() {
        return map;
    }

    /**
     * Zoom and map scheme are applied before mapIsReady is set. Queued calls then run in the order
     * they were queued.
     */
    public void setMap(Map map) {
        Log.d(TAG, "Setting the map");
        this.map = map;

        // The map must be non-null, because it is dereferenced right away.
        this.map.setZoomLevel(Constants.MAP_DEFAULT_ZOOM_LEVEL);

        //Check if we have dark mode enabled
        setMapMode(StateManager.getInstance().isDarkMode());

        // Holding the lock while setting the flag and draining the queue stops a concurrent caller
        // from queueing a runnable that would never run.
        synchronized (lock) {
            this.mapIsReady = true;

            if (!mapRunnables.isEmpty()) {
                // Iterate over a copy, because the queued runnables remove themselves from
                // mapRunnables while running, which would throw ConcurrentModificationException on
                // the live list.
                List<Runnable> tempRunnables = new ArrayList<>();
                tempRunnables.addAll(mapRunnables);

                for (Runnable r : tempRunnables) {
                    r.run();
                }
            }
        }
    }

    //Remove previously planned sites from the map
    private void removePlannedSitesFromMap() {
        // With the map not ready, the markers are just dropped. Either way the field ends as null,
        // so createSiteMarkers always starts from a fresh list.
        if (mapIsReady && planSitesAsMarkers != null) {
            Log.d(TAG, "Removing planned site markers");

            for (MapMarker siteMarker : planSitesAsMarkers) {
                map.removeMapObject(siteMarker);
            }
            planSitesAsMarkers.clear();
        }
        planSitesAsMarkers = null;
    }

    //remove non-planned site markers from map
    private void removeNonPlannedSitesFromMap() {
        // Same behaviour as removePlannedSitesFromMap, applied to the not-in-plan markers.
        if (mapIsReady && notPlannedSitesAsMarkers != null) {

            Log.d(TAG, "Removing planned site markers");

            for (MapMarker siteMarker : notPlannedSitesAsMarkers) {
                map.removeMapObject(siteMarker);
            }
            notPlannedSitesAsMarkers.clear();
        }
        notPlannedSitesAsMarkers = null;
    }

    //Set a site marker status-dependent drawable
    public void setStatusMarker(long siteId, String siteStatus) {

        // Matches the site id against marker titles, so siteId 42 matches title "42". Only "done"
        // and "skip" change the icon, and any other status leaves the marker as it is.
        if (mapIsReady) {
            Log.d(TAG, "Setting a status marker");

            //Loop through all planned sites (markers)
            for (MapMarker marker : planSitesAsMarkers) {

                //Check the site status and set the marker status dependent icon accordingly
                if (String.valueOf(siteId).equals(marker.getTitle())) {

                    // The loop stops at the first matching marker only once an icon has been set.
                    if ("done".equals(siteStatus)) {
                        marker.setIcon(ImageCreator.getSiteDoneMarker());
                        break;
                    } else if ("skip".equals(siteStatus)) {
                        marker.setIcon(ImageCreator.getSiteSkippedMarker());
                        break;
                    }
                }
            }
        }
    }

    //Center to a specific site whose id matches with parameter siteId
    public void centerToSelectedSite(long siteId) {

        // The first marker whose title matches wins.
        if (mapIsReady && !mapMarkerClicked) {
            Log.d(TAG, "Centering to a site");

            //Loop through all planned sites (markers)
            for (MapMarker marker : planSitesAsMarkers) {
                //Set map position to the matching site and zoom into 17
                if (String.valueOf(siteId).equals(marker.getTitle())) {
                    // Orientation and tilt are passed as 0, so the map returns to north-up and
                    // flat while zooming to the site.
                    map.setCenter(new GeoCoordinate(marker.getCoordinate().getLatitude(), marker.getCoordinate().getLongitude()), Map.Animation.BOW, Constants.MAP_SITE_SELECTED_ZOOM_LEVEL, 0, 0);
                    break;
                }
            }
        }
    }

    //Center to current location
    public void centerMapToLocation() {

        //Check that we have the location and set the center
        if (mapIsReady && currentGeoPosition != null) {
            // Keeps the current zoom, orientation and tilt, and jumps with no animation.
            map.setCenter(currentGeoPosition.getCoordinate(), Map.Animation.NONE);
        }
    }

    //Center the map to first collection site of the plan
    public void centerMapToFirstCollectionSite() {

        if (mapIsReady && planSitesAsMarkers != null && planSitesAsMarkers.size() > 1) {
            // Uses index 1 and skips the first planned marker. A plan of fewer than two sites is
            // not centered.
            map.setCenter(new GeoCoordinate(planSitesAsMarkers.get(1).getCoordinate().getLatitude(), planSitesAsMarkers.get(1).getCoordinate().getLongitude()), Map.Animation.BOW, Constants.MAP_DEFAULT_ZOOM_LEVEL, 0, 0);
        }
    }

    //Create site markers for the planned sites and for the sites not in plan
    public void createSiteMarkers(final Context context, final List<Site> plannedSites, final List<SiteBase> sitesNotInPlan) {

        // Rebuilds both marker sets and the StateManager tracking locations from scratch, or
        // queues itself with the same arguments until the map is ready. For example, planned
        // [terminal T, collection A, collection B] plus not-in-plan [A, C] gives planned markers
        // described "0", "1" and "2". Tracking gets A, B, then C with list number -1, and A is not
        // drawn again as a not-in-plan marker.
        synchronized (lock) {
            if (mapIsReady) {
                Log.d(TAG, "Re-creating markers for planned sites.");
                removePlannedSitesFromMap();

                planSitesAsMarkers = new ArrayList<>();

                List<Location> planSitesForTracking = new ArrayList<>();
                int markerIndex = 0;

                // Planned marker titles use site.getId(), while tracking Locations and the in-plan
                // check below use getSiteId().
                for (Site site : plannedSites) {

                    MapMarker siteMarker = new MapMarker();
                    GeoCoordinate geo = new GeoCoordinate(site.getLatitude(), site.getLongitude());
                    siteMarker.setCoordinate(geo);

                    //Set the marker for site and depo
                    if (site.getType() == Constants.SITE_TYPE_COLLECTION) {
                        //Check the site status and set the marker status dependent icon accordingly
                        if ("done".equals(site.getStatus())) {
                            siteMarker.setIcon(ImageCreator.getSiteDoneMarker());
                        } else if ("skip".equals(site.getStatus())) {
                            siteMarker.setIcon(ImageCreator.getSiteSkippedMarker());
                        } else {
                            // A site that is neither done nor skipped shows its list number, so
                            // getListNumber must be non-null here. Site types other than the three
                            // handled here get no icon set.
                            siteMarker.setIcon(ImageCreator.drawSiteNumberToBitmap(context, R.drawable.map_site_empty, site.getListNumber().toString()));
                        }
                    } else if (site.getType() == Constants.SITE_TYPE_TERMINAL) {
                        siteMarker.setIcon(ImageCreator.getDepotMarker());
                    } else if (site.getType() == Constants.SITE_TYPE_DUMP) {
                        siteMarker.setIcon(ImageCreator.getUnloadingMarker());
                    }

                    siteMarker.setTitle(site.getId().toString());
                    // The index counts every planned site, including terminal and dump sites.
                    siteMarker.setDescription(String.valueOf(markerIndex));
                    markerIndex++;

                    planSitesAsMarkers.add(siteMarker);

                    //don't add a depo site to list of sites for tracking
                    if (site.getType() != Constants.SITE_TYPE_TERMINAL) {
                        //add location to sites
                        planSitesForTracking.add(new Location(site.getSiteId(), geo, site.getListNumber(), site.getType()));
                    } else {
                        // The terminal goes to depot tracking instead of the site list. Only the
                        // first terminal ever seen is kept as the depot.
                        if (this.depoCoordinate == null) {
                            this.depoCoordinate = geo;
                            this.depoSiteId = site.getSiteId();
                        }
                    }
                }

                //Create markers for sites not in plan
                Log.d(TAG, "Creating markers for sites not in plan");
                removeNonPlannedSitesFromMap();

                notPlannedSitesAsMarkers = new ArrayList<>();

                for (SiteBase siteBase : sitesNotInPlan) {
                    boolean siteIsInPlan = false;

                    // The inner loop does not break early, but the result is the same: any id
                    // match marks the site as planned.
                    for (Site plannedSite : plannedSites) {
                        if (plannedSite.getSiteId().equals(siteBase.getSiteId())) {
                            siteIsInPlan = true;
                        }
                    }

                    if (!siteIsInPlan) {
                        MapMarker siteMarker = new MapMarker();
                        GeoCoordinate geo = new GeoCoordinate(siteBase.getLatitude(), siteBase.getLongitude());
                        siteMarker.setCoordinate(geo);
                        siteMarker.setIcon(ImageCreator.getSiteMarker(true));
                        siteMarker.setTitle(siteBase.getSiteId().toString());
                        // -1 in both the marker description and the tracking Location marks a site
                        // outside the plan.
                        siteMarker.setDescription(String.valueOf(-1));

                        notPlannedSitesAsMarkers.add(siteMarker);

                        // Not-in-plan sites follow the planned ones in the tracking list that
                        // StateManager.resolveDistances later searches for the nearest site.
                        planSitesForTracking.add(new Location(siteBase.getSiteId(), geo, -1, siteBase.getType()));
                    }
                }

                //Add non-planned sites to the map
                for (MapMarker siteMarker : notPlannedSitesAsMarkers) {
                    // Not-in-plan markers are added to the map before the planned ones.
                    map.addMapObject(siteMarker);
                }

                //Set the site coordinates to state manager
                StateManager.getInstance().setLocations(planSitesForTracking);

                //Add the markers to map
                for (MapMarker siteMarker : planSitesAsMarkers) {
                    // Centering afterwards needs at least two planned markers; see
                    // centerMapToFirstCollectionSite.
                    map.addMapObject(siteMarker);
                }

                //if the plan is not executing, center the map to first site
                if (!StateManager.getInstance().isPlanExecuting()) {
                    //Center the map to first collection site
                    centerMapToFirstCollectionSite();
                }
            } else {
                // Captures the arguments for later. setMap runs it under lock while iterating a
                // copy of the list, which is why removing itself here is allowed.
                mapRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        createSiteMarkers(context, plannedSites, sitesNotInPlan);
                        mapRunnables.remove(this);
                    }
                });
            }
        }
    }

    // Downloading offline map.
    public void downloadOfflineMap() {
        // Requests the package list with MapDownloader's listener registered. Any download then
        // happens in that listener, using the id stored through setMapId.
        synchronized (lock) {
            if (mapIsReady) {
                long mapId = StateManager.getInstance().getCurrentUser().getNokiaMapId();

                // A map id of 0 is treated as "no map assigned", and the method returns quietly.
                if (mapId == 0) {
                    return;
                }

                MapLoader mapLoader = MapLoader.getInstance();

                MapDownloader.setMapId(mapId);

                // The listener is registered before the request, so the asynchronous reply is not
                // missed.
                mapLoader.addListener(MapDownloader.mapLoaderListener);
                mapLoader.getMapPackages();
            } else {
                mapRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        downloadOfflineMap();
                        mapRunnables.remove(this);
                    }
                });
            }
        }
    }

    /**
     * Same gating as downloadOfflineMap, but it logs when no map id is known. The result of the
     * update check arrives in MapDownloader's listener.
     */
    public void checkOfflineMapUpdate() {
        synchronized (lock) {
            if (mapIsReady) {

                long mapId = StateManager.getInstance().getCurrentUser().getNokiaMapId();

                if (mapId == 0) {
                    Log.e(TAG, "Map id is not known.");
                    return;
                }
                MapLoader mapLoader = MapLoader.getInstance();

                mapLoader.addListener(MapDownloader.mapLoaderListener);
                mapLoader.checkForMapDataUpdate();
            } else {
                mapRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        checkOfflineMapUpdate();
                        mapRunnables.remove(this);
                    }
                });
            }
        }
    }

    /**
     * Applies the available map data update. Progress and completion arrive in MapDownloader's
     * listener.
     */
    public void updateOfflineMap() {
        synchronized (lock) {
            if (mapIsReady) {

                long mapId = StateManager.getInstance().getCurrentUser().getNokiaMapId();

                if (mapId == 0) {
                    return;
                }

                MapLoader mapLoader = MapLoader.getInstance();

                mapLoader.addListener(MapDownloader.mapLoaderListener);
                mapLoader.performMapDataUpdate();
            } else {
                mapRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        updateOfflineMap();
                        mapRunnables.remove(this);
                    }
                });
            }
        }
    }

    /**
     * Unlike the other offline-map methods, this one does not check the user's map id. It removes
     * exactly the one package it is given.
     */
    public void uninstallOfflineMap(final int oldMapId) {
        synchronized (lock) {
            if (mapIsReady) {

                MapLoader mapLoader = MapLoader.getInstance();

                mapLoader.addListener(MapDownloader.mapLoaderListener);
                // uninstallMapPackages takes a list, so the single id is wrapped.
                List<Integer> ids = new ArrayList<Integer>();
                ids.add(oldMapId);

                mapLoader.uninstallMapPackages(ids);
            } else {
                mapRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        uninstallOfflineMap(oldMapId);
                        mapRunnables.remove(this);
                    }
                });
            }
        }
    }

    /**
     * Delegates to VoiceDownloader once the map is ready, deferring the call otherwise.
     */
    public void setupVoice() {
        synchronized (lock) {
            if (mapIsReady) {
                //download voice available to local
                VoiceDownloader.setupVoice();
            } else {
                mapRunnables.add(new Runnable() {
                    @Override
                    public void run() {
                        setupVoice();
                        mapRunnables.remove(this);
                    }
                });
            }
        }
    }

    /**
     * Must run before any position-based feature works. It registers this singleton with
     * PositioningManager and starts both the fix source and the GPS upload timer.
     */
    public void initializePositioning() {
        Log.d(TAG, "Initializing position manager");
        posManager = PositioningManager.getInstance();
        // PositioningManager holds the listener only through a WeakReference; the static instance
        // field keeps it reachable.
        posManager.addListener(new WeakReference<>(this));

        startPositioning();
    }

    private void startPositioning() {
        Log.d(TAG, "Starting GPS trace");
        if (posManager != null) {
            // GPS_NETWORK accepts both satellite and network fixes.
            posManager.start(PositioningManager.LocationMethod.GPS_NETWORK);
        }

        // The guard stops a second upload chain from starting when positioning is restarted.
        if (!gpsUploadTimerStarted) {
            startGpsUploadTimer();
        }
    }

    /**
     * Stops the fix source and the upload timer, but keeps the listener registered.
     */
    public void stopPositioning() {
        Log.d(TAG, "Stopping GPS trace");
        if (posManager != null) {
            posManager.stop();
        }
        stopGpsUploadTimer();
    }

    /**
     * Fully detaches: it stops positioning, then removes this listener.
     */
    public void destroyPositioningListener() {
        Log.d(TAG, "Removing position manager");
        stopPositioning();
        PositioningManager.getInstance().removeListener(this);
    }

    /**
     * Called only in follow mode. It keeps the zoom and tilt while rotating the map to the
     * heading, and its only caller has already checked that a fix exists.
     */
    private void setMapDirection(double direction) {

        if (centeringToLocation) {
            Log.d("TAG", "Setting map direction to " + String.valueOf(direction));
            map.setCenter(new GeoCoordinate(currentGeoPosition.getCoordinate()), Map.Animation.LINEAR, map.getZoomLevel(), (int) direction, map.getTilt());
        }
    }

    /**
     * Order matters: auto-start, stop and depot checks use the raw fix, even an inaccurate one,
     * before the accuracy filter updates currentGeoPosition. Follow-mode centering then uses the
     * filtered position.
     */
    @Override
    public void onPositionUpdated(PositioningManager.LocationMethod locationMethod,
                                  GeoPosition geoPosition, boolean isMapMatched) {


        float latAccuracy = geoPosition.getLatitudeAccuracy();
        float lngAccuracy = geoPosition.getLongitudeAccuracy();
        double speed = geoPosition.getSpeed();

        // Outside plan execution, only auto-start is checked. Every update inside the inclusive
        // speed range posts another AutoStartEvent, so subscribers see repeats.
        if (!StateManager.getInstance().isPlanExecuting()) {

            //min speed is 6mph, max 74mph
            if (speed >= 2.7 && speed <= 33) {

                //Request an automatic start of the plan
                EventBus.getDefault().post(new AutoStartEvent());
            }
        } else {
            // Check if we are still near the depo.
            if (depoCoordinate != null) {
                // distanceTo gives the distance between the raw fix and the depot coordinate.
                checkDistanceToDepo(geoPosition.getCoordinate().distanceTo(depoCoordinate));
            }

            // Check if the vehicle has stopped or started moving.
            // Unfortunately we have to check the speed ourselves.
            if (speed == 0 && !isVehicleStopped) {
                // Vehicle stopped.
                vehicleStopBeginTs = PlanExecutionObjectCreator.resolveCurrentTime();
                Log.d(TAG, "Vehicle stopped.");
                Log.d(TAG, vehicleStopBeginTs);

                // A stop begins only on a speed of exactly zero.
                vehicleStoppedMs = System.currentTimeMillis();
                isVehicleStopped = true;
            } else if (speed > 0 && isVehicleStopped) {
                Log.d(TAG, "Vehicle started moving.");

                String vehicleStopEndTs = PlanExecutionObjectCreator.resolveCurrentTime();

                Log.d(TAG, vehicleStopEndTs);

                // For example, a stop at 1,000,000 ms ending at 1,045,500 ms gives 45,500 ms,
                // logged as 45 seconds by integer division.
                long vehicleStopDuration = System.currentTimeMillis() - vehicleStoppedMs;
                Log.d(TAG, "Vehicle was stopped for " + (vehicleStopDuration / 1000) + " seconds.");

                // Find out the identifier of the nearest site.

                Location nearestSite = StateManager.getInstance().resolveDistances(geoPosition.getCoordinate(), false);

                // resolveDistances must return a site here, because its id and rounded distance
                // are read without a check.
                EventBus.getDefault().post(new VehicleStopEvent(
                        vehicleStopBeginTs,
                        vehicleStopEndTs,
                        vehicleStopDuration,
                        geoPosition,
                        nearestSite.getSiteApiId(),
                        nearestSite.getRoundedDistance()));

                isVehicleStopped = false;
            }
        }

        //check that the thresholds are ok
        if (latAccuracy <= Constants.GPS_LATITUDE_MIN_ACCURACY && lngAccuracy <= Constants.GPS_LONGITUDE_MIN_ACCURACY) {
            //Create new instance of the geo position
            currentGeoPosition = new GeoPosition(geoPosition.getCoordinate());
        }

        // During navigation, NavigationManager's map update mode moves the map instead.
        if (!StateManager.getInstance().isNavigating() && centeringToLocation && currentGeoPosition != null) {
            //Center the map during driving

            map.setCenter(new GeoCoordinate(currentGeoPosition.getCoordinate()), Map.Animation.LINEAR, map.getZoomLevel(),
                    (int) currentGeoPosition.getHeading(), map.getTilt());
        }
    }

    /**
     * A two-state edge detector around ARRIVE_DEPART_MIN_DISTANCE. A single call posts at most one
     * event: departure when near and now at or beyond the limit, arrival when not near and now
     * inside it.
     */
    private void checkDistanceToDepo(double distanceToDepo) {
        String currentTs = PlanExecutionObjectCreator.resolveCurrentTime();
        // The distance comes from the raw fix, but the reported lat/lng come from the last
        // accepted fix. With no accepted fix yet, no event is posted.
        if (currentGeoPosition != null) {
            float lat = (float) currentGeoPosition.getCoordinate().getLatitude();
            float lng = (float) currentGeoPosition.getCoordinate().getLongitude();

            if (isNearDepo) {
                if (distanceToDepo < Constants.ARRIVE_DEPART_MIN_DISTANCE) {
                    // All good, keep going.
                    Log.d(TAG, "Vehicle is still near depo.");
                } else {
                    // Vehicle moved away from the depo.
                    Log.d(TAG, "Vehicle moved away from the depo.");
                    // The first argument is true for departure; arrival below passes false.
                    EventBus.getDefault().post(new NearSiteEvent(true, currentTs, depoSiteId, lat, lng));
                    isNearDepo = false;
                }
            }

            // After a departure was just posted the distance is not below the limit, so this
            // cannot fire in the same call.
            if (!isNearDepo && distanceToDepo < Constants.ARRIVE_DEPART_MIN_DISTANCE) {
                // Vehicle near the depo.
                Log.d(TAG, "Vehicle arrived to the depo.");
                EventBus.getDefault().post(new NearSiteEvent(false, currentTs, depoSiteId, lat, lng));
                isNearDepo = true;
            }
        }
    }

    /**
     * Fix status changes are only logged.
     */
    @Override
    public void onPositionFixChanged(PositioningManager.LocationMethod locationMethod,
                                     PositioningManager.LocationStatus locationStatus) {
        Log.d(TAG, "Position fix changed " + locationMethod.toString() + " " + locationStatus.toString());
    }


    /**
     * The destination is stored first, so the GPS wait timer can retry after an early return. A
     * route is requested only with an accepted fix, an executing plan and no navigation running.
     */
    public void calculateRouteToSite(Site site) {

        //set the global destination site.
        destinationSite = site;

        if (currentGeoPosition != null) {
            // Do not calculate route if plan execution has not started.
            if (!StateManager.getInstance().isPlanExecuting()) {
                return;
            }

            // Do not calculate route if user is already on their way.
            if (StateManager.getInstance().isNavigating()) {
                return;
            }

            // Removes the old drawn route before the asynchronous request, so a stale route is not
            // shown while waiting.
            clearPreviousRoute();

            // Reset routing stuff.
            if (this.router == null) {
                // Reused across calls, and recreated after the reroute loop has dropped it.
                this.router = new CoreRouter();
            }
            // Every fresh destination starts the manual reroute count at 0.
            reroutingAttempts = 0;

            // Waypoint order is start then destination; all retries rebuild this same order.
            this.routePlan = new RoutePlan();

            this.routePlan.addWaypoint(new RouteWaypoint(currentGeoPosition.getCoordinate()));
            this.routePlan.addWaypoint(new RouteWaypoint(new GeoCoordinate(destinationSite.getLatitude(), destinationSite.getLongitude())));

            //Route options
            setRouteOptions();

            // Set back to ONLINE on every fresh calculation, undoing any OFFLINE fallback left by
            // an earlier network failure.
            this.router.setConnectivity(CoreRouter.Connectivity.ONLINE);
            // Penalties are rebuilt from the current restricted road elements and areas on every
            // request.
            this.router.setDynamicPenalty(addDynamicPenalty());
            // Asynchronous: the result arrives in onCalculateRouteFinished, with this as the
            // listener.
            this.router.calculateRoute(this.routePlan, this);
        } else {
            Log.e(TAG, "Cannot calculate route, the current location is not known");
        }
    }

    /**
     * Removes the drawn route and any plotted restriction overlays, but keeps the loaded
     * restriction data.
     */
    public void clearMapObjects() {
        clearPreviousRoute();
        removeRestrictionsFromMap();
    }

    /**
     * With the map not ready, mapRoute is left as it is.
     */
    public void clearPreviousRoute() {
        if (mapIsReady) {

            if (mapRoute != null) {
                map.removeMapObject(mapRoute);
                mapRoute = null;
            }
        }
    }

    /**
     * Must run after the current plan id is set and before routing; otherwise setRouteOptions
     * finds no vehicle and reports missing values.
     */
    public void setCurrentVehicle(DaoSession daoSession) {
        long planId = StateManager.getInstance().getCurrentPlanId();

        DataMaster dataMaster = new DataMaster(daoSession);

        currentVehicle = dataMaster.getPlanVehicle(planId);
    }

    /**
     * Builds truck options from currentVehicle. Any missing value, or a missing vehicle, posts
     * RouteOptionsErrorEvent, but the options are still applied with whatever values exist.
     */
    private void setRouteOptions() {
        // Route Routing.
        if (routePlan != null) {
            // A new RouteOptions object each time, so a PENALIZE_VIOLATIONS mode from a previous
            // soft retry is dropped.
            RouteOptions here_route_prefs = new RouteOptions();
            here_route_prefs.setTransportMode(RouteOptions.TransportMode.TRUCK);
            here_route_prefs.setTruckTunnelCategory(RouteOptions.TunnelCategory.E);


            boolean missingValues = false;
            // Every fresh calculation starts back in strict truck mode.
            ignoreRestrictions = false;

            // Overlays shown for a previous soft-mode route are hidden again.
            removeRestrictionsFromMap();

            if (currentVehicle != null) {
                if (currentVehicle.getLength() != null) {
                    here_route_prefs.setTruckLength(currentVehicle.getLength());
                } else {
                    missingValues = true;
                }
                if (currentVehicle.getHeight() != null) {
                    here_route_prefs.setTruckHeight(currentVehicle.getHeight());
                } else {
                    missingValues = true;
                }
                if (currentVehicle.getWidth() != null) {
                    here_route_prefs.setTruckWidth(currentVehicle.getWidth());
                } else {
                    missingValues = true;
                }
                if (currentVehicle.getMaxWeight() != null) {
                    // The stored weight is divided by 1000 before being handed over, so a stored
                    // 12000 becomes 12.0.
                    here_route_prefs.setTruckLimitedWeight(currentVehicle.getMaxWeight() / 1000f);
                } else {
                    missingValues = true;
                }
            } else {
                Log.e(TAG, "Failed to fetch the current vehicle from database.");
                missingValues = true;
            }

            if (missingValues) {
                // Handle errors.
                EventBus.getDefault().post(new RouteOptionsErrorEvent(RouteOptionsErrorEvent.EventType.ROUTE_OPTIONS));
            }
            // The options are attached to the plan even when values are missing.
            routePlan.setRouteOptions(here_route_prefs);


            Log.d(TAG, "Vehicle height : " + routePlan.getRouteOptions().getTruckHeight());
            Log.d(TAG, "Vehicle length : " + routePlan.getRouteOptions().getTruckLength());
            Log.d(TAG, "Vehicle width : " + routePlan.getRouteOptions().getTruckWidth());
            Log.d(TAG, "Vehicle maxWeight : " + routePlan.getRouteOptions().getTruckLimitedWeight());

        } else {
            Log.e(TAG, "Creating a route plan failed.");
        }
    }

    /**
     * Progress is not reported anywhere.
     */
    @Override
    public void onProgress(int percent) {

    }


    // Callback for HERE Routing Router.
    @Override
    public void onCalculateRouteFinished(List<RouteResult> routeResults, RoutingError error) {

        // Three outcomes. A failure either accepts a soft-mode route that violates options,
        // retries once in soft mode, or gives up. A success that touches a restricted link is
        // recalculated with more penalties. Any other success goes straight to
        // useRouteForNavigation.
        Log.d(TAG, "Route calculation finished.");

        if (error != RoutingError.NONE || routeResults.get(0).getRoute() == null) {
            // In soft mode, VIOLATES_OPTIONS with a route present counts as usable.
            if (ignoreRestrictions == true && error == RoutingError.VIOLATES_OPTIONS && routeResults.get(0).getRoute() != null) {
                // Continue, we tried soft restrictions.
                useRouteForNavigation(routeResults);
            } else {
                Log.e(TAG, error.toString());

                // Routing could just be not working, just enable offline routing.
                if ("NETWORK_COMMUNICATION".equals(error.toString())) {
                    Log.e(TAG, "Failed to communicate with Here API, trying offline routing.");
                    // Errors are compared by name. The OFFLINE setting also applies to the soft
                    // retry issued below.
                    this.router.setConnectivity(CoreRouter.Connectivity.OFFLINE);
                }

                // Drops any navigation start that was waiting for this route.
                if (routeRunnable != null) {
                    routeRunnable = null;
                }

                // A failure in strict mode leads to one soft-mode retry. A failure in soft mode is
                // final and posts RoutingErrorEvent.
                if (ignoreRestrictions == true) {
                    Log.e(TAG, "Could not find route in SOFT TRUCK mode.");
                    ignoreRestrictions = false;
                    // Things have failed, give up.
                    EventBus.getDefault().post(new RoutingErrorEvent(error.toString()));
                } else {
                    Log.e(TAG, "Trying routing in SOFT TRUCK mode.");
                    // Things have failed, try again with soft truck restrictions.
                    ignoreRestrictions = true;

                    // The retry keeps the truck options built by setRouteOptions and only adds the
                    // soft restriction mode.
                    RouteOptions options = routePlan.getRouteOptions();
                    // The retry keeps the plan's existing options and changes only the restriction
                    // mode, so a violating route can come back as VIOLATES_OPTIONS, which the
                    // check above accepts.
                    options.setTruckRestrictionsMode(RouteOptions.TruckRestrictionsMode.PENALIZE_VIOLATIONS);

                    routePlan.setRouteOptions(options);

                    // Do a manual reroute.
                    routePlan.removeAllWaypoints();
                    // The start is rebuilt from the latest accepted fix, which may have moved
                    // since the first request.
                    routePlan.addWaypoint(new RouteWaypoint(currentGeoPosition.getCoordinate()));
                    routePlan.addWaypoint(new RouteWaypoint(new GeoCoordinate(destinationSite.getLatitude(), destinationSite.getLongitude())));

                    if (router != null) {
                        router.calculateRoute(routePlan, this);
                    } else {
                        Log.e(TAG, "Routing failed!");
                        EventBus.getDefault().post(new RoutingErrorEvent(error.toString()));
                    }
                }
            }
        } else {
            // Restricted links found in the result have just been added to restrictedRoadElements,
            // so the recalculation below avoids them through fresh penalties.
            if (routeHasRestrictions(routeResults)) {

                // Do a manual reroute.
                reroutingAttempts += 1;

                // Attempts 1 and 2 stay strict. Setting soft mode on attempt 3 makes
                // routeHasRestrictions return false for the next result, which is then used and
                // drawn red.
                if (reroutingAttempts == 3) {
                    ignoreRestrictions = true;
                }

                Log.d(TAG, "Doing a manual reroute.");

                // The start is rebuilt from the latest accepted fix.
                routePlan.removeAllWaypoints();
                routePlan.addWaypoint(new RouteWaypoint(currentGeoPosition.getCoordinate()));
                routePlan.addWaypoint(new RouteWaypoint(new GeoCoordinate(destinationSite.getLatitude(), destinationSite.getLongitude())));

                // Need to set the dynamic penalties, as they may change during the session.
                router.setDynamicPenalty(addDynamicPenalty());

                // Asynchronous again, so this method is entered once more with the new result.
                router.calculateRoute(routePlan, this);

                if (reroutingAttempts == 5) {
                    // We are in an infinite loop. Stop it.
                    Log.d(TAG, "Too many routing attempts, terminating routing.");
                    // On attempt 5 the request just issued is cancelled and router is dropped.
                    // calculateRouteToSite later builds a new router, and startNavigation stops
                    // waiting for a route meanwhile.
                    router.cancel();
                    router = null;
                }
            } else {
                useRouteForNavigation(routeResults);
            }
        }
    }

    /**
     * Draws the first result as the current route. Then it either restarts the running guidance
     * after a reroute or, for a new route, starts any navigation that was waiting for GPS or for
     * the route.
     */
    public void useRouteForNavigation(List<RouteResult> routeResults) {
        // Draw Route on the map.
        clearPreviousRoute();

        // Only the first result is ever used.
        mapRoute = new MapRoute(routeResults.get(0).getRoute());
        setRouteColor(mapRoute);

        map.addMapObject(mapRoute);

        Log.d(TAG, String.format("Route calculated with %d maneuvers.",
                routeResults.get(0).getRoute().getManeuvers().size()));

        // Handle in case we were re-routing.
        if (navigationManagerNeedsRestart) {
            // The restart path returns here without running routeRunnable, and it clears its flag
            // so the next route takes the normal path.
            Log.d(TAG, "Restarting navigation manager.");
            // We want to continue navigation

            NavigationManager.Error nError = navigationManager.startNavigation(mapRoute.getRoute());
            // A restart error is reported, but the drawn route stays.
            if (nError != NavigationManager.Error.NONE) {
                EventBus.getDefault().post(new NavigationErrorEvent(nError.toString()));
            }
            navigationManagerNeedsRestart = false;
            return;
        } else {
            // This is a new route, start from the beginning.

            // Start user's Navigation if we were waiting for the GPS.
            if (gpsWaitTimerStarted) {
                // Navigation is started before the wait timer is stopped; stopGpsWaitTimer also
                // clears StateManager's waiting-for-GPS mark.
                Log.d(TAG, "gpsWaitTimer, starting navigation.");
                startNavigation();
                stopGpsWaitTimer();
            }
        }
        // Runs the startNavigation call queued while this route was being calculated.
        if (routeRunnable != null) {
            routeRunnable.run();
        }
    }

    public void startNavigation() {
        // Four cases: no accepted fix leads to NO_GPS and the GPS wait timer; a drawn route leads
        // to guidance setup and start; a pending calculation leads to WAITING_ROUTE and a queued
        // retry; with neither route nor router, nothing happens.
        if (currentGeoPosition == null) {
            EventBus.getDefault().post(new NavigationInfoEvent(NavigationInfoEvent.EventType.NO_GPS));
            // The GPS wait timer calculates the route once a fix is accepted, and
            // useRouteForNavigation then starts the navigation.
            if (!gpsWaitTimerStarted && StateManager.getInstance().isPlanExecuting()) {
                startGPSWaitTimer();
            }
        } else {
            // The route is recoloured because ignoreRestrictions may have changed since it was
            // drawn.
            if (mapRoute != null) {
                setRouteColor(mapRoute);

                // Restriction overlays appear only when the route was found in soft truck mode.
                if (ignoreRestrictions) {
                    displayRestrictionsOnMap();
                }

                // The map must already be set, because it is handed to the navigation manager and
                // tilted here.
                navigationManager = NavigationManager.getInstance();
                map.setTilt(Constants.MAP_DEFAULT_TILT);
                navigationManager.setMap(map);

                navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.ROADVIEW);
                // All three listeners are held only weakly by the SDK. The fields of this
                // singleton keep them reachable.
                navigationManager.addPositionListener(new WeakReference<>(positionListener));
                navigationManager.addRerouteListener(new WeakReference<>(rerouteListener));
                navigationManager.addNewInstructionEventListener(
                        new WeakReference<>(instructionEventListener));

                // Set distance unit from the user's unit system.
                int unitSystem = LocaleHelper.getUsedUnitSystem();
                // IMPERIAL_UK maps to IMPERIAL and IMPERIAL_US to IMPERIAL_US; every other value
                // falls back to METRIC.
                NavigationManager.UnitSystem unit = NavigationManager.UnitSystem.METRIC;
                switch (unitSystem) {
                    case Constants.UNIT_SYSTEM_IMPERIAL_UK:
                        unit = NavigationManager.UnitSystem.IMPERIAL;
                        break;
                    case Constants.UNIT_SYSTEM_IMPERIAL_US:
                        unit = NavigationManager.UnitSystem.IMPERIAL_US;
                        break;
                    case 3: // METRIC
                        unit = NavigationManager.UnitSystem.METRIC;
                        break;
                    default:
                        unit = NavigationManager.UnitSystem.METRIC;
                }
                // A unit error is reported, but navigation still goes ahead.
                NavigationManager.Error dError = navigationManager.setDistanceUnit(unit);
                if (dError != NavigationManager.Error.NONE) {
                    EventBus.getDefault().post(new NavigationErrorEvent(dError.toString()));
                }

                // If voice skin is ready.
                if (voicePackId != Constants.VOICE_NOT_SET && voiceIsReady) {
                    // The catalog is refreshed before the local skin is looked up by id. Without
                    // both an id and the ready flag, an argument-less VoiceSkinErrorEvent is
                    // posted instead.
                    VoiceCatalog voiceCatalog = VoiceCatalog.getInstance();
                    voiceCatalog.refreshVoiceSkins();
                    VoiceSkin vs = voiceCatalog.getLocalVoiceSkin(voicePackId);
                    NavigationManager.Error vError = navigationManager.getVoiceGuidanceOptions()
                            .setVoiceSkin(vs);
                    if (vError != NavigationManager.Error.NONE) {
                        EventBus.getDefault().post(new VoiceSkinErrorEvent(vError.toString()));
                    }
                } else {
                    EventBus.getDefault().post(new VoiceSkinErrorEvent());
                }

                // The info timer is started before the navigation start is attempted.
                if (navigationInfoTimerStarted == false) {
                    startNavigationInfoTimer();
                }

                // Guidance follows the same Route object that is drawn as mapRoute.
                NavigationManager.Error error = navigationManager.startNavigation(mapRoute.getRoute());

                // The navigating flag is set only on success. While it is set,
                // calculateRouteToSite refuses new routes until stopNavigation clears it.
                if (error == NavigationManager.Error.NONE) {
                    // Success.
                    StateManager.getInstance().setNavigating(true);
                    EventBus.getDefault().post(new NavigationInfoEvent(NavigationInfoEvent.EventType.START));
                } else {
                    EventBus.getDefault().post(new NavigationErrorEvent(error.toString()));
                }

            } else if (router != null) {
                // No route, but there is a router.
                EventBus.getDefault().post(new NavigationInfoEvent(NavigationInfoEvent.EventType.WAITING_ROUTE));

                // One-shot task: useRouteForNavigation runs it, and it clears itself after calling
                // startNavigation again.
                this.routeRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startNavigation();
                        routeRunnable = null;
                    }
                };
            }
        }
    }

    // Should be called regardless of navigation status.
    public void stopNavigation() {
        // The whole teardown is skipped unless StateManager says navigation is running, so it is
        // safe to call in any state.
        if (StateManager.getInstance().isNavigating()) {

            if (gpsWaitTimerStarted) {
                stopGpsWaitTimer();
            }
            // The route is cleared before the manager stops. The navigating flag is cleared last,
            // after the map has been restored.
            clearPreviousRoute();
            navigationManager.stop();
            navigationManager.removeRerouteListener(rerouteListener);
            navigationManager.removeNewInstructionEventListener(instructionEventListener);
            stopNavigationInfoTimer();

            // Restores the day or night scheme and flattens the tilt set for navigation.
            setMapMode(StateManager.getInstance().isDarkMode());
            map.setTilt(Constants.MAP_NO_TILT);

            // Turning traffic off also posts TrafficEnabledEvent.
            setTrafficEnabled(false);
            removeRestrictionsFromMap();
            centerMapToLocation();

            // The next calculateRouteToSite can proceed once this is false.
            StateManager.getInstance().setNavigating(false);
        }
    }

    /**
     * Loads the plan's excluded areas as rectangles into restrictedAreas, which addDynamicPenalty
     * bans, and builds their overlay polygons. It does nothing while the map is not ready.
     */
    public void resolveAreaRestrictions(DaoSession daoSession) {

        Log.d(TAG, "Resolving Area Restrictions.");

        if (mapIsReady) {

            DataMaster dataMaster = new DataMaster(daoSession);
            long planId = StateManager.getInstance().getCurrentPlanId();

            // Area Restrictions.
            List<ExcludedArea> excludedAreas = dataMaster.getExcludedAreasFromDb(planId);

            Log.d(TAG, "found " + excludedAreas.size() + " excluded areas for plan " + planId);

            // Make sure we don't have previous restrictions hanging around.
            restrictedAreas.clear();
            // Only the lists are emptied here; drawing and removal are handled by the plot and
            // remove methods.
            restritedAreasOnMap.clear();

            for (ExcludedArea excludedArea : excludedAreas) {
                List<Coordinate> coordinateList = dataMaster.getCoordinatesForExcludedAreaFromDb(excludedArea);
                // Only the first two coordinates of each area are used.
                GeoPolygon polygon = coordinatesToPolygon(coordinateList);
                restrictedAreas.add(polygon);

                // Creates a MapPolygon instance.
                createMapPolygon(polygon);
            }
        }
    }

    // Coordinate list has two lat/lng corners.
    // Figure out the two other corners and return a GeoPolygon object.
    private GeoPolygon coordinatesToPolygon(List<Coordinate> coordinates) {

        // Needs at least two coordinates. For example, (60.1, 24.9) and (60.2, 25.0) give the
        // corners (60.2, 24.9) and (60.1, 25.0), and the order first, third, second, fourth walks
        // the rectangle's edge without crossing.
        GeoCoordinate firstCoordinate = new GeoCoordinate(coordinates.get(0).getLatitude(), coordinates.get(0).getLongitude());
        GeoCoordinate secondCoordinate = new GeoCoordinate(coordinates.get(1).getLatitude(), coordinates.get(1).getLongitude());

        // Corner with the second latitude and the first longitude.
        GeoCoordinate thirdCoordinate = new GeoCoordinate(secondCoordinate);
        // The copy keeps the second latitude.
        thirdCoordinate.setLongitude(firstCoordinate.getLongitude());
        // And now do the same with the other direction.
        GeoCoordinate fourthCoordinate = new GeoCoordinate(secondCoordinate);
        fourthCoordinate.setLatitude(firstCoordinate.getLatitude());

        // Perimeter order; adding the corners diagonally would give a self-crossing polygon.
        List<GeoCoordinate> coordList = new ArrayList<>();
        coordList.add(firstCoordinate);
        coordList.add(thirdCoordinate);
        coordList.add(secondCoordinate);
        coordList.add(fourthCoordinate);

        return new GeoPolygon(coordList);
    }

    // Adds area restriction to the map polygons.
    private void createMapPolygon(GeoPolygon geoPolygon) {
        // Builds the overlay but does not draw it; plotAreaRestrictionsToMap adds it to the map.
        if (mapIsReady) {
            MapPolygon mapPolygon = new MapPolygon(geoPolygon);
            mapPolygon.setFillColor(Color.rgb(139, 0, 0)); // Fill with dark red.
            mapPolygon.setLineColor(Color.rgb(139, 0, 0)); // Outlined with dark red.
            restritedAreasOnMap.add(mapPolygon);
        }
    }

    /**
     * The flag stops a repeated call from adding the same objects to the map again.
     */
    public void displayRestrictionsOnMap() {
        if (mapIsReady && !restrictionsPlotted) {
            plotAreaRestrictionsToMap();
            plotRestrictedLinkShapesToMap();
            restrictionsPlotted = true;
        }
    }

    /**
     * Does nothing unless displayRestrictionsOnMap plotted the overlays.
     */
    public void removeRestrictionsFromMap() {
        if (restrictionsPlotted) {
            removeAreaRestrictionsFromMap();
            removeRestrictedLinkShapesFromMap();
            restrictionsPlotted = false;
        }
    }

    /**
     * Adds every area polygon currently in restritedAreasOnMap.
     */
    public void plotAreaRestrictionsToMap() {
        if (mapIsReady) {
            Log.d(TAG, "Plotting " + restritedAreasOnMap.size() + " area restrictions to map.");
            if (!restritedAreasOnMap.isEmpty()) {
                for (MapPolygon p : restritedAreasOnMap) {
                    map.addMapObject(p);
                }
            }
        }
    }

    public void removeAreaRestrictionsFromMap() {
        if (mapIsReady) {
            Log.d(TAG, "Removing area restrictions from map.");
            if (!restritedAreasOnMap.isEmpty()) {
                for (MapPolygon p : restritedAreasOnMap) {
                    map.removeMapObject(p);
                }
                // The overlay list is emptied after removal, so later displays draw no areas until
                // resolveAreaRestrictions runs again. restrictedAreas is kept, so the banned areas
                // still shape routing.
                restritedAreasOnMap.clear();
            }
        }
    }

    // Link shapes to GeoCoordinates to MapPolylines.
    public void resolveRestrictedLinkShapes(DaoSession daoSession) {

        // Unlike resolveAreaRestrictions, this does not wait for the map. It replaces
        // restrictedLinkShapes with the plan's shapes from the database, which
        // routeHasRestrictions compares routes against, and builds one overlay polyline per shape.
        Log.d(TAG, "Resolving Link Shapes.");
        // Make sure we don't have previous restrictions hanging around.
        restrictedLinkShapesOnMap.clear();
        // The list is replaced just below anyway; this clear empties the previous list object
        // first.
        restrictedLinkShapes.clear();

        DataMaster dataMaster = new DataMaster(daoSession);
        long planId = StateManager.getInstance().getCurrentPlanId();

        // List<Map.Entry< linkId, List<GeoCoordinates> shapes>>
        restrictedLinkShapes = dataMaster.getRestrictedLinkShapes(planId);

        if (!restrictedLinkShapes.isEmpty()) {

            // creates a GeoPolylines and passes them to MapPolyline.
            for (java.util.Map.Entry<Number, List<GeoCoordinate>> entry : restrictedLinkShapes) {
                MapPolyline mapPolyline = new MapPolyline();
                // Each entry's coordinate list becomes one polyline.
                mapPolyline.setGeoPolyline(new GeoPolyline(entry.getValue()));
                // The width is in pixels; the colour matches the area overlays.
                mapPolyline.setLineWidth(10);
                mapPolyline.setLineColor(Color.rgb(139, 0, 0)); // Outlined with dark red.

                restrictedLinkShapesOnMap.add(mapPolyline);
            }
        }
    }

    public void plotRestrictedLinkShapesToMap() {
        if (mapIsReady) {
            Log.d(TAG, "Plotting " + restrictedLinkShapesOnMap.size() + " restricted link shapes to map.");
            if (!restrictedLinkShapesOnMap.isEmpty()) {
                for (MapPolyline p : restrictedLinkShapesOnMap) {
                    map.addMapObject(p);
                }
            }
        }
    }

    public void removeRestrictedLinkShapesFromMap() {
        if (mapIsReady) {
            Log.d(TAG, "Removing restricted link shapes from map.");
            if (!restrictedLinkShapesOnMap.isEmpty()) {
                for (MapPolyline p : restrictedLinkShapesOnMap) {
                    map.removeMapObject(p);
                }
                // As with the areas, the polylines are discarded after removal and come back only
                // after another resolve call.
                restrictedLinkShapesOnMap.clear();
            }
        }
    }

    public boolean routeHasRestrictions(List<RouteResult> results) {
        // In soft mode every route passes without checking.
        if (ignoreRestrictions) {
            return false;
        } else {
            List<java.util.Map.Entry<Number, RouteElement>> validateResults =
                    validateRouteResults(results, restrictedLinkShapes);

            // An empty list means no element matched a restricted shape.
            if (validateResults == null || validateResults.size() == 0) {
                Log.e("ROUTING", "Validate: No road restrictions to apply");
                return false;
            } else {
                for (java.util.Map.Entry<Number, RouteElement> entry : validateResults) {

                    java.util.Map.Entry<Number, RoadElement> mapEntry =
                            new AbstractMap.SimpleEntry<Number, RoadElement>(entry.getKey(), entry.getValue().getRoadElement());

                    // Check if RoadElement already exists within restrictedRoadElements;
                    if (!restrictedRoadElements.contains(mapEntry)) {
                        // SimpleEntry equality compares both the link id and the road element, so
                        // duplicates are skipped. Nothing in this class clears this list, so
                        // penalties build up for the life of the instance.
                        restrictedRoadElements.add(mapEntry);
                    }
                }

                return true;
            }
        }
    }

    /**
     * Returns a (link id, route element) pair for each element of each result whose geometry
     * matches a restricted link shape. The list is empty when nothing matches.
     */
    public List<java.util.Map.Entry<Number, RouteElement>> validateRouteResults(
            List<RouteResult> results,
            List<java.util.Map.Entry<Number, List<GeoCoordinate>>> links) {
        // The list is built fresh on every call, so this method adds nothing to
        // restrictedRoadElements itself.
        List<java.util.Map.Entry<Number, RouteElement>> RestrictRoadElements =
                new ArrayList<java.util.Map.Entry<Number, RouteElement>>();
        // Collect Possible Restricted Road Elements
        for (RouteResult result : results) {
            // Every element of every result is checked, not only the first route.
            for (RouteElement routeElement :
                    result.getRoute().getRouteElements().getElements()) {
                Number linkId = null;

                // Only the first matching link counts for each element.
                if ((linkId = isShapeRestricted(routeElement.getGeometry(), links)) != null) {
                    Log.i(TAG, "Restricted road segment's link id : " + linkId);
                    Log.i(
                            TAG,
                            "Validation: restriction found, need to set road exclusion for road "
                                    + routeElement.getRoadElement().getRoadName()
                                    + " route "
                                    + routeElement.getRoadElement().getRouteName()
                                    + " with id " + routeElement.getRoadElement().getIdentifier());
                    // Stored with the element's link id, whose sign later sets the penalty
                    // direction.
                    RestrictRoadElements.add(new AbstractMap.SimpleEntry(linkId, routeElement));
                }
            }
        }
        // Return RestrictRoadElements, this will be used to add banned road penalties
        return RestrictRoadElements;
    }

    // A sloppy way to check for route element locations (GeoCoordinates)
    // against the restricted link shapes.
    // Link Shape (geometry) consists of: List<GeoCoordinate>
    // Restricted Link Shape consists of: List<Entry<linkId, List<GeoCoordinates> shapes>>
    private Number isShapeRestricted(
            List<GeoCoordinate> geometry,
            List<java.util.Map.Entry<Number, List<GeoCoordinate>>> links) {
        // Returns the key of the first link whose point count equals the geometry's and whose sets
        // of truncated coordinate values match exactly. Latitudes and longitudes go into one
        // shared set, so point order, pairing and duplicate values are not compared. Returns null
        // when nothing matches or the link list is empty.
        int listSize = geometry.size();
        double latValue;
        double lngValue;

        // Links with a different point count are skipped without building sets.
        for (java.util.Map.Entry<Number, List<GeoCoordinate>> link : links) {
            List<GeoCoordinate> linkList = link.getValue();
            // Check the shape size first, self-optimization
            if (linkList.size() == listSize) {
                // A new set for each link of equal size.
                Set<Double> setA = new HashSet<Double>();

                // Reduce accuracy on coordinates before comparing
                for (GeoCoordinate coord : geometry) {
                    // Route geometry is first rounded to 5 decimals, then floored to 4. For
                    // example, 60.123456 rounds to 60.12346 and floors to 60.1234.
                    latValue = Math.round(coord.getLatitude() * 100000) / 100000.0;
                    lngValue = Math.round(coord.getLongitude() * 100000) / 100000.0;
                    setA.add(Math.floor(latValue * 10000) / 10000);
                    setA.add(Math.floor(lngValue * 10000) / 10000);
                }

                // Link points are only floored to 4 decimals, so 60.12349 also becomes 60.1234 and
                // matches the example above.
                Set<Double> setB = new HashSet<Double>();
                for (GeoCoordinate coord : linkList) {
                    setB.add(Math.floor(coord.getLatitude() * 10000) / 10000);
                    setB.add(Math.floor(coord.getLongitude() * 10000) / 10000);
                }

                // Containment in both directions means the two sets are equal.
                if (setA.containsAll(setB) && setB.containsAll(setA)) {
                    return link.getKey();
                }
            }
        }

        // No restricted link has a matching shape.
        return null;
    }


    //AddPenalties section for DynamicPenalty

    public DynamicPenalty addDynamicPenalty() {
        // Built fresh for every request from the current restricted road elements and areas.
        // Traffic penalties are always OPTIMAL.
        DynamicPenalty dynamicPenalty = new DynamicPenalty();
        dynamicPenalty.setTrafficPenaltyMode(Route.TrafficPenaltyMode.OPTIMAL);

        // Road restrictions, based on road elements.
        if (!restrictedRoadElements.isEmpty()) {

            for (java.util.Map.Entry<Number, RoadElement> entry : restrictedRoadElements) {
                RoadElement roadElement = entry.getValue();
                // Direction comes from the sign of the link id.
                DrivingDirection direction;

                // A link id of 0 or above gives a forward penalty and a negative id a backward
                // one, so 123 is forward and -123 backward.
                if (entry.getKey().longValue() >= 0) {
                    direction = DrivingDirection.DIR_FORWARD;
                } else {
                    direction = DrivingDirection.DIR_BACKWARD;
                }

                // Each recorded road element gets a penalty in its direction only.
                dynamicPenalty.addRoadPenalty(roadElement, direction, 0); // No extra penalty required, set to 0.
                Log.d(TAG, "Added road penalty " + roadElement.toString() + " for direction: " + direction);
            }

        }

        // Area restrictions.
        if (!restrictedAreas.isEmpty()) {

            // Every excluded-area rectangle is banned outright.
            for (GeoPolygon geoPolygon : restrictedAreas) {
                dynamicPenalty.addBannedArea(geoPolygon);
            }
        }

        // Empty lists still give a penalty object that carries only the traffic mode.
        return dynamicPenalty;
    }

    // Map following
    public void disableMapFollowingModeDuringNavigation() {
        // Does nothing before navigation has created the manager. The map then stays wherever the
        // user moves it.
        if (navigationManager != null) {
            navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.NONE);
        }
    }

    /**
     * Restores road-view following and the navigation tilt, and only after navigation has created
     * the manager.
     */
    public void enableMapFollowingModeDuringNavigation() {
        if (navigationManager != null) {
            navigationManager.setMapUpdateMode(NavigationManager.MapUpdateMode.ROADVIEW);
            map.setTilt(Constants.MAP_DEFAULT_TILT);
        }
    }

    // traffic information.
    public void toggleTraffic() {
        // Goes through setTrafficEnabled, so the event is always posted.
        if (trafficEnabled) {
            setTrafficEnabled(false);
        } else {
            setTrafficEnabled(true);
        }
    }

    /**
     * Needs a set map. The event is posted for both states, even when the value did not change.
     */
    public void setTrafficEnabled(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
        // Only the map's traffic layer is switched here; routing uses its own traffic penalty
        // mode.
        if (trafficEnabled) {
            // Set real-time traffic info data active to this map
            map.setTrafficInfoVisible(true);
        } else {
            map.setTrafficInfoVisible(false);
        }

        // Subscribers learn the new traffic state from this event.
        EventBus.getDefault().post(new TrafficEnabledEvent(trafficEnabled));
    }

    /************* colors ****************/
    private void setRouteColor(MapRoute mapRoute) {
        // The colour depends on ignoreRestrictions at the time of the call, which is why
        // startNavigation recolours an existing route.
        mapRoute.setTraveledColor(Color.LTGRAY);

        // A route found in soft truck mode is drawn red, otherwise blue, with the travelled part
        // light grey.
        if (ignoreRestrictions) {
            mapRoute.setColor(Color.RED);
        } else {
            mapRoute.setColor(Color.rgb(0, 178, 221));
        }

        // The same z-index is used for every route drawn by this class.
        mapRoute.setZIndex(10); // Z Index
    }

    // Map mode.
    public void setMapMode(boolean nightMode) {

        // Needs a set map. It is called from setMap and stopNavigation with StateManager's
        // dark-mode flag.
        if (nightMode) {
            //Set night time mode
            map.setMapScheme("normal.night");
        } else {
            map.setMapScheme("normal.day");
        }
    }
}
