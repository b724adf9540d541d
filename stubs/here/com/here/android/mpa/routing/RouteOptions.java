// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

/** Vehicle and restriction settings of a route request. */
public class RouteOptions {
    public enum TransportMode { TRUCK }

    public enum TunnelCategory { E }

    public enum TruckRestrictionsMode { PENALIZE_VIOLATIONS }

    /**
     * Truck type, tunnel category and dimensions are only stored in this stub and never affect
     * routing; the SDK's router applies them as truck restrictions.
     */
    private TransportMode transportMode;
    private TunnelCategory truckTunnelCategory;
    private TruckRestrictionsMode truckRestrictionsMode;
    private float truckLength;
    private float truckHeight;
    private float truckWidth;
    private float truckLimitedWeight;

    public RouteOptions() {
    }

    public void setTransportMode(TransportMode transportMode) {
        this.transportMode = transportMode;
    }

    public void setTruckTunnelCategory(TunnelCategory truckTunnelCategory) {
        this.truckTunnelCategory = truckTunnelCategory;
    }

    public void setTruckRestrictionsMode(TruckRestrictionsMode truckRestrictionsMode) {
        this.truckRestrictionsMode = truckRestrictionsMode;
    }

    TruckRestrictionsMode getTruckRestrictionsMode() {
        return truckRestrictionsMode;
    }

    public void setTruckLength(float truckLength) {
        this.truckLength = truckLength;
    }

    public float getTruckLength() {
        return truckLength;
    }

    public void setTruckHeight(float truckHeight) {
        this.truckHeight = truckHeight;
    }

    public float getTruckHeight() {
        return truckHeight;
    }

    public void setTruckWidth(float truckWidth) {
        this.truckWidth = truckWidth;
    }

    public float getTruckWidth() {
        return truckWidth;
    }

    public void setTruckLimitedWeight(float truckLimitedWeight) {
        this.truckLimitedWeight = truckLimitedWeight;
    }

    public float getTruckLimitedWeight() {
        return truckLimitedWeight;
    }
}
