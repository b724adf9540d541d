/*
 * Holds one long site identifier, set by its only constructor.
 */
package com.drabevik.skynet.events;

public class MarkerClickedEvent {
    public long siteId;

    public MarkerClickedEvent(long siteId) {
        this.siteId = siteId;
    }
}
