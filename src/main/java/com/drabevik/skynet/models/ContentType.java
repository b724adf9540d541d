/*
 * Content type record, where the JSON key category binds to categoryId.
 */
package com.drabevik.skynet.models;

import com.google.gson.annotations.SerializedName;

public class ContentType {
    public int id;
    public String name;
    @SerializedName("category")
    public int categoryId;
    public String categoryName;
}
