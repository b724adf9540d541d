// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.guidance;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.routing.Maneuver;
import com.here.android.mpa.routing.Route;
import com.here.android.mpa.routing.RouteResult;
import com.here.android.mpa.routing.RoutingError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Follows the route with the PositioningManager's fixes: each fix is placed on the nearest point
 * of the route, which gives the distances to the next maneuver and to the destination and the
 * ETA; the listeners hear of each fix and of each change of the next maneuver. No rerouting.
 */
public class NavigationManager {
    public enum Error { NONE }

    public enum MapUpdateMode { NONE, ROADVIEW }

    public enum UnitSystem { METRIC, IMPERIAL, IMPERIAL_US }

    public interface PositionListener {
        void onPositionUpdated(GeoPosition position);
    }

    public interface NewInstructionEventListener {
        void onNewInstructionEvent();
    }

    /**
     * Nothing in this stub ever calls these listeners, because it never reroutes, while the SDK
     * reroutes when the vehicle leaves the route and reports that here.
     */
    public interface RerouteListener {
        void onRerouteBegin();

        void onRerouteEnd(RouteResult result, RoutingError error);
    }

    /** Used for the ETA while the vehicle stands still: 50 km/h. */
    private static final double DEFAULT_SPEED_MS = 50 / 3.6;

    private static NavigationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WeakReference<PositionListener>> positionListeners = new ArrayList<>();
    private final List<WeakReference<NewInstructionEventListener>> instructionListeners = new ArrayList<>();
    private final List<WeakReference<RerouteListener>> rerouteListeners = new ArrayList<>();
    /**
     * The voice skin set on these options is only stored, and this stub speaks no instructions,
     * unlike the SDK's voice guidance.
     */
    private final VoiceGuidanceOptions voiceGuidanceOptions = new VoiceGuidanceOptions();
    private Map map;
    private MapUpdateMode mapUpdateMode = MapUpdateMode.NONE;
    private UnitSystem distanceUnit = UnitSystem.METRIC;
    private boolean speedWarningEnabled;

    private Route route;
    private Maneuver nextManeuver;
    private long nextManeuverDistance;
    private long destinationDistance;
    private Date eta;

    private final PositioningManager.OnPositionChangedListener fixListener = new PositioningManager.OnPositionChangedListener() {
        @Override
        public void onPositionUpdated(PositioningManager.LocationMethod method, GeoPosition position, boolean isMapMatched) {
            follow(position);
        }

        @Override
        public void onPositionFixChanged(PositioningManager.LocationMethod method, PositioningManager.LocationStatus status) {
        }
    };

    public static synchronized NavigationManager getInstance() {
        if (instance == null) {
            instance = new NavigationManager();
        }
        return instance;
    }

    public void setMap(Map map) {
        this.map = map;
    }

    public void setMapUpdateMode(MapUpdateMode mapUpdateMode) {
        this.mapUpdateMode = mapUpdateMode;
    }

    /**
     * The flag is only stored; this stub issues no speed warnings.
     */
    public void setSpeedWarningEnabled(boolean speedWarningEnabled) {
        this.speedWarningEnabled = speedWarningEnabled;
    }

    public Error setDistanceUnit(UnitSystem distanceUnit) {
        this.distanceUnit = distanceUnit;
        return Error.NONE;
    }

    public VoiceGuidanceOptions getVoiceGuidanceOptions() {
        return voiceGuidanceOptions;
    }

    /** Starts following the route; the latest fix, if any, is applied on the main looper. */
    public Error startNavigation(Route route) {
        this.route = route;
        this.nextManeuver = null;
        PositioningManager positioning = PositioningManager.getInstance();
        positioning.addListener(new WeakReference<>(fixListener));
        final Route started = route;
        handler.post(() -> {
            GeoPosition last = positioning.getLastKnownPosition();
            if (this.route == started && last != null) {
                follow(last);
            }
        });
        return Error.NONE;
    }

    public void stop() {
        route = null;
        nextManeuver = null;
        PositioningManager.getInstance().removeListener(fixListener);
    }

    public Maneuver getNextManeuver() {
        return nextManeuver;
    }

    public long getNextManeuverDistance() {
        return nextManeuverDistance;
    }

    public long getDestinationDistance() {
        return destinationDistance;
    }

    /**
     * Both arguments are ignored, so traffic never changes this ETA, unlike in the SDK.
     */
    public Date getEta(boolean useTraffic, Route.TrafficPenaltyMode mode) {
        return eta;
    }

    private void follow(GeoPosition position) {
        if (route == null) {
            return;
        }
        double along = distanceAlong(route.getRouteGeometry(), position.getCoordinate());
        Maneuver next = null;
        for (Maneuver maneuver : route.getManeuvers()) {
            if (next == null && maneuver.getDistanceFromStart() > along) {
                next = maneuver;
            }
        }
        if (next == null) {
            List<Maneuver> all = route.getManeuvers();
            next = all.get(all.size() - 1);
        }
        nextManeuverDistance = Math.max(0, Math.round(next.getDistanceFromStart() - along));
        destinationDistance = Math.max(0, Math.round(route.getLength() - along));
        double speed = position.getSpeed() > 0 ? position.getSpeed() : DEFAULT_SPEED_MS;
        eta = new Date(System.currentTimeMillis() + Math.round(destinationDistance / speed * 1000));
        boolean newInstruction = next != nextManeuver;
        nextManeuver = next;

        // This only re-centres the map, whereas the SDK's ROADVIEW mode also turns and tilts it
        // along the heading.
        if (mapUpdateMode == MapUpdateMode.ROADVIEW && map != null) {
            map.setCenter(position.getCoordinate(), Map.Animation.LINEAR);
        }
        for (PositionListener listener : live(positionListeners)) {
            listener.onPositionUpdated(position);
        }
        if (newInstruction && route != null) {
            for (NewInstructionEventListener listener : live(instructionListeners)) {
                listener.onNewInstructionEvent();
            }
        }
    }

    /** Metres along the polyline to the point on it nearest the coordinate (flat-earth per segment). */
    private static double distanceAlong(List<GeoCoordinate> line, GeoCoordinate point) {
        double best = Double.MAX_VALUE;
        double bestAlong = 0;
        double start = 0;
        for (int i = 1; i < line.size(); i++) {
            GeoCoordinate a = line.get(i - 1);
            GeoCoordinate b = line.get(i);
            double mPerLng = 111320 * Math.cos(Math.toRadians(a.getLatitude()));
            double bx = (b.getLongitude() - a.getLongitude()) * mPerLng;
            double by = (b.getLatitude() - a.getLatitude()) * 110540;
            double px = (point.getLongitude() - a.getLongitude()) * mPerLng;
            double py = (point.getLatitude() - a.getLatitude()) * 110540;
            double lengthSquared = bx * bx + by * by;
            double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / lengthSquared));
            double off = Math.hypot(px - t * bx, py - t * by);
            double segment = a.distanceTo(b);
            if (off < best) {
                best = off;
                bestAlong = start + t * segment;
            }
            start += segment;
        }
        return bestAlong;
    }

    public void addPositionListener(WeakReference<PositionListener> listener) {
        add(positionListeners, listener);
    }

    public void removePositionListener(PositionListener listener) {
        remove(positionListeners, listener);
    }

    public void addNewInstructionEventListener(WeakReference<NewInstructionEventListener> listener) {
        add(instructionListeners, listener);
    }

    public void removeNewInstructionEventListener(NewInstructionEventListener listener) {
        remove(instructionListeners, listener);
    }

    public void addRerouteListener(WeakReference<RerouteListener> listener) {
        add(rerouteListeners, listener);
    }

    public void removeRerouteListener(RerouteListener listener) {
        remove(rerouteListeners, listener);
    }

    /** A listener already registered is not added twice. */
    private static <T> void add(List<WeakReference<T>> list, WeakReference<T> ref) {
        if (!live(list).contains(ref.get())) {
            list.add(ref);
        }
    }

    /** Drops the listener and any cleared reference. */
    private static <T> void remove(List<WeakReference<T>> list, T listener) {
        List<WeakReference<T>> kept = new ArrayList<>();
        for (WeakReference<T> ref : list) {
            if (ref.get() != null && ref.get() != listener) {
                kept.add(ref);
            }
        }
        list.clear();
        list.addAll(kept);
    }

    /** A copy of the live listeners, so listeners may register or leave during dispatch. */
    private static <T> List<T> live(List<WeakReference<T>> list) {
        List<T> listeners = new ArrayList<>();
        for (WeakReference<T> ref : list) {
            if (ref.get() != null) {
                listeners.add(ref.get());
            }
        }
        return listeners;
    }
}
