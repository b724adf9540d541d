/*
 * One recorded event within a plan execution. affectedContainers and type are boxed Longs, so they
 * can stay null.
 */
package com.drabevik.skynet.models;

public class Event {
    public String event;
    public long site;
    public long container;
    public float longitude;
    public float latitude;
    public String time;
    public Long affectedContainers;
    public Long type;
    public String reason;
}
