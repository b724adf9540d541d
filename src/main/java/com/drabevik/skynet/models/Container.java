/*
 * Container record bound from JSON. The key id is mapped onto containerId by SerializedName, and
 * the other fields bind by their own names.
 */
package com.drabevik.skynet.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Container {
    @SerializedName("id")
    public int containerId;
    public String serial;
    public int site;
    public int containerSlot;
    public int siteContentType;
    public String customerKey;
    public int type;
    public List<Object> devices;
}
