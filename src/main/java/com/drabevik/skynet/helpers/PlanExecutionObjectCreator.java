/*
 * Builds the upload models for a plan execution and turns them into Gson JSON trees. Factory
 * methods fill PlanExecution, TrackingObject and Event objects either from live values stamped
 * with the current UTC time or from their db.models counterparts. The convert methods then
 * serialize them with a default Gson and parse the text back into a JsonObject or JsonArray. Event
 * arrays get an extra pass that strips optional fields left at 0 or empty, and the two time
 * helpers share one second-precision UTC text pattern.
 */
package com.drabevik.skynet.helpers;

import android.util.Log;

import com.drabevik.skynet.models.Event;
import com.drabevik.skynet.models.PlanExecution;
import com.drabevik.skynet.models.TrackingObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public abstract class PlanExecutionObjectCreator {
    private static final String TAG = "UploadRequestCreator";

    /**
     * Start and end each get their own current-time call, so they differ only if the clock crosses
     * a second between the two calls; id stays 0 and both ids are narrowed to int.
     */
    public static PlanExecution createPlanExecutionObject(long planId, long userId) {
        PlanExecution pe = new PlanExecution();
        pe.id = 0L;
        pe.userId = (int) userId;
        pe.plan = (int) planId;
        pe.start = resolveCurrentTime();
        pe.end = resolveCurrentTime();
        return pe;
    }

    //Special cases where the PE id is not known
    public static PlanExecution composePlanExecutionWhenIdIsNotKnown(com.drabevik.skynet.db.models.PlanExecution planExecution) {

        // Copies only plan, start and end from the stored row; id is forced to 0 and the upload
        // flag starts false.
        PlanExecution pe = new PlanExecution();
        pe.id = 0L;
        pe.plan = (int) (long) planExecution.getPlan();
        pe.start = planExecution.getStart();
        pe.end = planExecution.getEnd();
        pe.successfullyUploaded = false;
        // Gson's default settings skip null fields, so events and tracking are left out of the
        // serialized JSON.
        pe.events = null;
        pe.tracking = null;

        return pe;
    }

    public static TrackingObject createTrackingObject(float lat, float lon) {
        TrackingObject trackingObject = new TrackingObject();
        // The timestamp is taken when the object is built, not when it is later serialized.
        trackingObject.time = resolveCurrentTime();
        trackingObject.latitude = lat;
        trackingObject.longitude = lon;
        return trackingObject;
    }

    public static Event createEventObject(long siteId, long containerId, String eventName,
                                          int reasonId, String reason, int affectedContainers,
                                          float lat, float lon) {
        // reasonId is stored in type; unlike convertEventsToJson, nothing on this path removes
        // zero or empty values.
        Event eventObject = new Event();
        eventObject.time = resolveCurrentTime();
        eventObject.event = eventName;
        eventObject.type = (long) reasonId;
        eventObject.affectedContainers = (long) affectedContainers;
        eventObject.reason = reason;
        eventObject.latitude = lat;
        eventObject.longitude = lon;
        eventObject.site = siteId;
        eventObject.container = containerId;

        return eventObject;
    }

    public static JsonObject convertPeModelToJson(PlanExecution pe) {
        // Serializing to text and parsing it back yields an editable JsonObject tree;
        // getAsJsonObject throws if the model does not serialize to a JSON object.
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(pe);
        JsonParser parser = new JsonParser();
        return parser.parse(json).getAsJsonObject();
    }

    public static JsonObject convertModelToJson(Object object) {
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(object);
        JsonParser parser = new JsonParser();
        return parser.parse(json).getAsJsonObject();
    }

    public static JsonArray convertTracesToJson(List<com.drabevik.skynet.db.models.TrackingObject> tracks) {
        List<TrackingObject> jsonTraces = new ArrayList<>();

        // Only longitude, latitude and time are copied from each stored trace, so an empty list
        // yields an empty JsonArray.
        for (com.drabevik.skynet.db.models.TrackingObject trackFromDb : tracks) {
            TrackingObject trackingObject = new TrackingObject();
            trackingObject.longitude = trackFromDb.getLongitude();
            trackingObject.latitude = trackFromDb.getLatitude();
            trackingObject.time = trackFromDb.getTime();
            jsonTraces.add(trackingObject);
        }

        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(jsonTraces);
        Log.d(TAG, "Trace " + json);
        JsonParser parser = new JsonParser();
        return parser.parse(json).getAsJsonArray();
    }

    public static JsonArray convertEventsToJson(List<com.drabevik.skynet.db.models.Event> events) {
        List<Event> jsonEvents = new ArrayList<>();

        // eventType becomes event and reasonId becomes type, matching the field use in
        // createEventObject.
        for (com.drabevik.skynet.db.models.Event eventFromDb : events) {
            Event event = new Event();
            event.site = eventFromDb.getSiteId();
            event.container = eventFromDb.getContainerId();
            event.latitude = eventFromDb.getLatitude();
            event.longitude = eventFromDb.getLongitude();
            event.event = eventFromDb.getEventType();
            event.type = eventFromDb.getReasonId();
            event.affectedContainers = eventFromDb.getAffectedContainers();
            event.reason = eventFromDb.getReason();
            event.time = eventFromDb.getTime();
            jsonEvents.add(event);
        }

        // CREATE GSON JSON AND DROP THE EMPTY OPTIONAL FIELDS
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(jsonEvents);
        JsonParser parser = new JsonParser();
        JsonArray ja = parser.parse(json).getAsJsonArray();

        // The new array drops site, container, type and affectedContainers equal to 0 and a reason
        // equal to ""; an event with site 5, container 0, type 0 and reason "" keeps site but
        // loses container, type and reason, while event, time and coordinates stay.
        JsonArray modifiedarray = new JsonArray();
        for (int i = 0; i < ja.size(); i++) {
            JsonObject jo = ja.get(i).getAsJsonObject();
            if (jo != null) {

                // fields left at 0 are omitted
                if (jo.get("site").getAsInt() == 0)
                    jo.remove("site");

                if (jo.get("container").getAsInt() == 0)
                    jo.remove("container");

                if (jo.get("type").getAsInt() == 0) //This is reason id (empty field)
                    jo.remove("type");

                //This is an optional text field
                String reason = jo.get("reason").getAsString();
                if ("".equals(reason)) {
                    jo.remove("reason");
                }
                if (jo.get("affectedContainers").getAsInt() == 0) {
                    jo.remove("affectedContainers");
                }
            } else {
                Log.e(TAG, "Failed to parse the event name from json");
                // Returning null discards the whole array, including events already processed.
                return null;
            }
            modifiedarray.add(jo);
        }

        //PROOF THE EVENTS TO LOG:
        for (int i = 0; i < modifiedarray.size(); i++) {
            JsonObject jo = modifiedarray.get(i).getAsJsonObject();
            Log.d(TAG, "Event " + jo.toString());
        }


        return modifiedarray;
    }

    /**
     * Gives whole-second UTC text in the yyyy-MM-dd'T'HH:mm:ss'Z' pattern; a new SimpleDateFormat
     * is built per call, so no formatter instance is shared.
     */
    public static String resolveCurrentTime() {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"); // Quoted "Z" to indicate UTC, no timezone offset
        df.setTimeZone(tz);
        return df.format(new Date());
    }

    //Ad hoc function to get the difference between current time and pre-defined times from PE
    public static long getDifferenceToEventTime(String eventTimeString) {
        String currTimeString = resolveCurrentTime();
        Date currentDate = null;
        Date eventDate = null;
        // The event string must follow the resolveCurrentTime pattern; if it fails to parse, its
        // Date stays null and the method returns -1.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        try {
            eventDate = sdf.parse(eventTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            currentDate = sdf.parse(currTimeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (currentDate != null && eventDate != null) {
            Log.d("PE TEST", "Current time: " + currentDate.toString());
            Log.d("PE TEST", "Event time: " + eventDate.toString());
            // Positive when the event lies in the past: an event string one minute older than now
            // gives 60000, always a multiple of 1000 since both strings drop milliseconds.
            long diff = currentDate.getTime() - eventDate.getTime();
            Log.d("PE TEST", "Difference in MS: " + diff);
            return diff;
        } else return -1;
    }
}
