/*
 * Holds one enum value, whose only constant is ROUTE_OPTIONS, set at construction.
 */
package com.drabevik.skynet.events;

public class RouteOptionsErrorEvent {
    public enum EventType {
        ROUTE_OPTIONS
    }
    public EventType eventType;

    public RouteOptionsErrorEvent(EventType eventType) {
        this.eventType = eventType;
    }
}
