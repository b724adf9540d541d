/*
 * Reduced site record with id, name, details, type, coordinates and address; the JSON key id binds
 * to siteId.
 */
package com.drabevik.skynet.models;

import com.google.gson.annotations.SerializedName;

public class SiteBase {

    @SerializedName("id")
    public long siteId;

    public String name;

    public String details;

    public int type;

    public float longitude;

    public float latitude;

    public String address;
}
