/*
 * Holds a reroute phase, BEGIN, END or FAIL, together with a message that the caller may leave
 * null.
 */
package com.drabevik.skynet.events;

public class ReRouteEvent {
    public enum EventType {
        BEGIN,
        END,
        FAIL
    }

    public EventType eventType;
    public String message;

    public ReRouteEvent(EventType eventType, String message) {
        this.eventType = eventType;
        this.message = message;
    }
}
