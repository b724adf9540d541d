/*
 * Session data bound from JSON, with SerializedName keys equal to the field names. The two
 * fromJson overloads supply Session.class to JsonData's generic parsers, so callers pass only the
 * text.
 */
package com.drabevik.skynet.models;

import com.google.gson.annotations.SerializedName;

public class Session extends JsonData<Session> {
    @SerializedName("persistent")
    public boolean persistent;

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("persistentToken")
    public String persistentToken;

    @SerializedName("user")
    public int user;

    @SerializedName("token")
    public String token;

    public static Session fromJson(String json) {
        return JsonData.fromJson(json, Session.class);
    }

    /**
     * Use this when the session object sits under a named key rather than at the top level of the
     * JSON.
     */
    public static Session fromJson(String json, String rootValue) {
        return JsonData.fromJson(json, rootValue, Session.class);
    }
}
