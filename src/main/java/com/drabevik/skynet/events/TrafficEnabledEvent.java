/*
 * Holds one public boolean traffic flag, set by its only constructor.
 */
package com.drabevik.skynet.events;

public class TrafficEnabledEvent {
    public boolean trafficEnabled;

    public TrafficEnabledEvent(boolean trafficEnabled) {
        this.trafficEnabled = trafficEnabled;
    }
}
