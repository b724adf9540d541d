// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

import android.os.Handler;
import android.os.Looper;

import com.here.android.mpa.common.GeoCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes straight along the waypoints and answers on the main looper. It cannot go around a
 * road element banned by the dynamic penalty: such a route is reported as VIOLATES_OPTIONS,
 * with the route only when the options penalise violations instead of forbidding them.
 */
public class CoreRouter {
    public enum Connectivity { ONLINE, OFFLINE }

    public interface Listener {
        void onProgress(int percent);

        void onCalculateRouteFinished(List<RouteResult> results, RoutingError error);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Request> requests = new ArrayList<>();
    private Connectivity connectivity = Connectivity.ONLINE;
    private DynamicPenalty dynamicPenalty = new DynamicPenalty();

    public CoreRouter() {
    }

    public void setConnectivity(Connectivity connectivity) {
        this.connectivity = connectivity;
    }

    public void setDynamicPenalty(DynamicPenalty dynamicPenalty) {
        this.dynamicPenalty = dynamicPenalty;
    }

    public void calculateRoute(RoutePlan plan, Listener listener) {
        boolean penalize = plan.getRouteOptions() != null
                && plan.getRouteOptions().getTruckRestrictionsMode() == RouteOptions.TruckRestrictionsMode.PENALIZE_VIOLATIONS;
        Request request = new Request(plan.getWaypointCoordinates(), penalize, dynamicPenalty, listener);
        requests.add(request);
        handler.post(request);
    }

    /** Requests not answered yet finish with ROUTING_CANCELLED. */
    public void cancel() {
        for (Request request : requests) {
            request.cancelled = true;
        }
    }

    private final class Request implements Runnable {
        private final List<GeoCoordinate> points;
        private final boolean penalizeViolations;
        private final DynamicPenalty penalty;
        private final Listener listener;
        private boolean cancelled;

        Request(List<GeoCoordinate> points, boolean penalizeViolations, DynamicPenalty penalty, Listener listener) {
            this.points = points;
            this.penalizeViolations = penalizeViolations;
            this.penalty = penalty;
            this.listener = listener;
        }

        @Override
        public void run() {
            requests.remove(this);
            List<RouteResult> results = new ArrayList<>();
            if (cancelled) {
                listener.onCalculateRouteFinished(results, RoutingError.ROUTING_CANCELLED);
                return;
            }
            listener.onProgress(100);
            Route route = new Route(points);
            boolean violates = false;
            for (RouteElement element : route.getRouteElements().getElements()) {
                List<GeoCoordinate> g = element.getGeometry();
                DrivingDirection direction = com.here.android.mpa.common.RoadElement.isForward(g.get(0), g.get(1))
                        ? DrivingDirection.DIR_FORWARD : DrivingDirection.DIR_BACKWARD;
                violates |= penalty.isBanned(element.getRoadElement(), direction);
            }
            if (!violates || penalizeViolations) {
                results.add(new RouteResult(route));
            }
            listener.onCalculateRouteFinished(results, violates ? RoutingError.VIOLATES_OPTIONS : RoutingError.NONE);
        }
    }
}
