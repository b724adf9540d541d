/*
 * Record of one execution of a plan, with its tracked positions and events; start and end are kept
 * as strings.
 */
package com.drabevik.skynet.models;

import java.util.List;

public class PlanExecution {
    public long id;
    public int plan;
    public String start;
    public String end;
    public List<TrackingObject> tracking;
    public List<Event> events;
    public int userId;
    /**
     * Being transient, this local flag is left out of Gson serialisation and deserialisation.
     */
    public transient boolean successfullyUploaded;
}
