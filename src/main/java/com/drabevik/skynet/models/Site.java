/*
 * A plan stop with location, time window, break values, visit flags and content types. The JSON
 * key id binds to siteId.
 */
package com.drabevik.skynet.models;

import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class Site {
    @SerializedName("id")
    public long siteId;

    public String name;
    public Date start;
    public Date end;
    public String details;
    public int type;
    public float longitude;
    public float latitude;
    public String address;
    public List<SiteContentType> siteContentTypes;
    public float breakAtSite;
    public float breakAfterSite;
    public boolean forcedVisit;
    public boolean maxIntervalVisit;

    /**
     * Gson skips this transient field; Plan.calculateSiteNumbers fills it with positions starting
     * at 1.
     */
    public transient int listNumber;
}
