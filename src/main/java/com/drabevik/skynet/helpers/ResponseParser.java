/*
 * Stores the link shape coordinates from a server response under a plan, and marks the plan's
 * links as resolved only after every coordinate has been passed to DataMaster.
 */
package com.drabevik.skynet.helpers;

import android.util.Log;

import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.DaoSession;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class ResponseParser {
    private static final String TAG = "ResponseParser";

    public static boolean storeLinkShapes(JsonObject json, DaoSession daoSession, int planId) {
        try {
            JsonPrimitive linkIdPrim;
            Long linkId;

            Double linkLongitude;
            Double linkLatitude;

            // Expects a shapes array whose entries hold a linkId and a shape array of [longitude,
            // latitude] pairs.
            JsonArray linksJsonArray = json.getAsJsonArray("shapes");
            for (int i = 0; i < linksJsonArray.size(); i++) {
                JsonObject linkJsonObject = linksJsonArray.get(i).getAsJsonObject();
                linkIdPrim = linkJsonObject.getAsJsonPrimitive("linkId");
                // Stripping quotes lets linkId arrive either as a JSON string or as a number.
                linkId = Long.valueOf(linkIdPrim.toString().replace("\"", ""));
                JsonArray linkShapeJsonArray = linkJsonObject.getAsJsonArray("shape");

                for (int x = 0; x < linkShapeJsonArray.size(); x++) {
                    String shapeString = linkShapeJsonArray.get(x).toString();
                    // Each pair is read from its text form: [24.5,60.1] splits into "[24.5" and
                    // "60.1]", giving longitude 24.5 and latitude 60.1.
                    String[] split = shapeString.split(",");
                    linkLongitude = Double.valueOf(split[0].replace("[", ""));
                    linkLatitude = Double.valueOf(split[1].replace("]", ""));
                    DataMaster dataMaster = new DataMaster(daoSession);
                    dataMaster.insertLinkShapeCoordinate(planId, linkId, linkLongitude, linkLatitude);
                }
            }

        } catch (Exception e) {
            // Any exception returns false without marking the plan, and coordinates inserted
            // before it are not undone here.
            e.printStackTrace();
            return false;
        }
        Log.d(TAG, "Link info inserted to database for plan " + planId);
        DataMaster dataMaster = new DataMaster(daoSession);
        dataMaster.updatePlanLinksResolved(planId);
        return true;
    }
}
