/*
 * Carries one navigation update whose filled fields depend on the constructor used: type only, a
 * maneuver, or distances plus an arrival time. From the arrival time the distance constructor
 * derives a formatted clock time and a remaining time split into hours and minutes. Fields the
 * chosen constructor does not set keep their defaults of 0, null or the empty string.
 */
package com.drabevik.skynet.events;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.helpers.LocaleHelper;
import com.here.android.mpa.routing.Maneuver;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NavigationInfoEvent {
    public enum EventType {
        START,
        DISTANCE,
        MANEUVER,
        END,
        NO_GPS,
        WAITING_ROUTE,
    }

    public EventType eventType;

    public long distanceToNextTurn = 0;
    public long distanceToDestination = 0;

    public Maneuver maneuver = null;

    public int hoursToDestination = 0;
    public int minutesToDestination = 0;
    public String etaString = "";

    public NavigationInfoEvent(EventType eventType) {
        this.eventType = eventType;
    }

    /**
     * When arrival is null, etaString stays empty and both remaining-time fields stay 0.
     */
    public NavigationInfoEvent(EventType eventType, long distanceToNextTurn, Date arrival, long distanceToDestination) {
        this.eventType = eventType;
        this.distanceToNextTurn = distanceToNextTurn;
        this.distanceToDestination = distanceToDestination;

        if (arrival != null) {
            Date now = new Date();
            // The remaining time is measured against the device clock at construction, so it is
            // only current at that moment.
            long remainingMillis = arrival.getTime() - now.getTime();

            // the metric unit system uses the 24-hour clock
            if (LocaleHelper.getUsedUnitSystem() == Constants.UNIT_SYSTEM_METRIC) {
                // The pattern is formatted with the default locale and time zone, so 14:05 comes
                // out as "14:05" here and as "2:05 PM" in the other branch.
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
                etaString = timeFormat.format(arrival);
            } else {
                SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a");
                etaString = timeFormat.format(arrival);
            }
            
            // Integer division truncates toward zero, dropping leftover seconds. For example,
            // 5,430,000 ms gives 5430 s and then 90 min, which splits into 1 hour and 30 minutes.
            long totalMinutes = ((remainingMillis/1000) / 60);
            long hours = (totalMinutes / 60);
            long minutes = totalMinutes;

            // With under an hour left, hours is 0 and minutes keeps the whole count. If arrival is
            // already past, totalMinutes is negative, hours is not above zero, and the full
            // negative minute count goes into minutesToDestination.
            if (hours > 0) {
                minutes = totalMinutes - hours * 60;
            }

            hoursToDestination = (int)hours;
            minutesToDestination = (int)minutes;
        }
    }

    public NavigationInfoEvent(EventType eventType, Maneuver maneuver) {
        this.eventType = eventType;
        this.maneuver = maneuver;
    }
}
