/*
 * Holds one public enum value, NO_PLANS or ERROR, chosen at construction time.
 */
package com.drabevik.skynet.events;

public class DataLoadingEvent {
    public enum EventType {
        NO_PLANS,
        ERROR
    }
    public EventType type;

    public DataLoadingEvent(EventType type) {
        this.type = type;
    }
}
