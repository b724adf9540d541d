/*
 * Holds one arrival-or-departure record for a site: the direction flag, the event time as a
 * caller-formatted string, the site id, and float coordinates. All are stored exactly as given.
 */
package com.drabevik.skynet.events;

public class NearSiteEvent {
    public boolean isDeparting;
    public String eventTime;
    public long siteId;
    public float latitude;
    public float longitude;

    public NearSiteEvent(boolean isDeparting, String eventTime, long siteId, float latitude, float longitude) {
        this.isDeparting = isDeparting;
        this.eventTime = eventTime;
        this.siteId = siteId;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
