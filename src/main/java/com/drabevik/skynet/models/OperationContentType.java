/*
 * Content type within plan operation data; the JSON key category is bound to categoryId.
 */
package com.drabevik.skynet.models;

import com.google.gson.annotations.SerializedName;

public class OperationContentType {
    public int id;
    public String name;
    @SerializedName("category")
    public int categoryId;
    public String categoryName;
}
