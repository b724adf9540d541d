package com.drabevik.skynet.models;

import android.util.Pair;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.helpers.ContentIconMapping;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Plan {
    public int id;
    public int planOperation;
    public Date start;
    public Date end;
    public Vehicle vehicle;
    public List<ContentType> contentTypes;
    public List<Site> sites;
    public Date lastModified;

    public float duration;
    public float distance;
    public List<ExcludedArea> excludedAreas;
    public List<Long> excludedNokiaSegments;
    public int collectionSites;

    /**
     * Get the duration in hours and minutes
     *
     * @return A pair where first = hour part of the duration, second = minutes part of the duration
     */
    public Pair<Integer, Integer> getDurationHours() {
        // Both parts are truncated. E.g. 135.5 gives 2 hours and 15 minutes, and the half minute
        // is dropped.
        int hours = Float.valueOf(duration / 60).intValue();
        int minutes = Float.valueOf(duration % 60).intValue();
        return new Pair<>(hours, minutes);
    }

    /**
     * Get the distance for the plan in km
     *
     * @return The distance of the plan/route in km, rounded to a integer
     */
    public int getDistanceKm() {
        // 1000 -> to km, then round it
        return Math.round(distance / 1000);
    }

    /**
     * Sets the list numbers of all sites, starting at 1
     */
    public void calculateSiteNumbers(){
        // Numbers follow the list order, 1..n, and overwrite earlier values; sites must not be
        // null.
        Iterator<Site> iterator = sites.iterator();
        int number = 1;
        while(iterator.hasNext()) {
            iterator.next().listNumber = number;
            number++;
        }
    }

    // Calculates the number of collection sites in the specific plans sites
    public void calculateCollectionSites(){
        // The local count replaces the field only after the loop, so calling this again gives the
        // same result.
        int collectionSites = 0;
        for(Site s : sites){
            // Only collection sites are counted.
            if(s.type == Constants.SITE_TYPE_COLLECTION)
                collectionSites++;
        }

        this.collectionSites = collectionSites;
    }

    /**
     * Returns the stored value, 0 until calculateCollectionSites runs unless it was set otherwise.
     */
    public int getCollectionSites() {
        return collectionSites;
    }

    public int getContentTypeIcon() {
        // Uses the first content type only; throws if contentTypes is null or empty.
        return ContentIconMapping.getContentIcon(contentTypes.get(0).categoryId);
    }

    /**
     * A non-static inner class, so it can only be created through a Plan instance.
     */
    public class ExcludedArea {
        public Coordinate topLeft;
        public Coordinate bottomRight;

        public ExcludedArea(Coordinate topLeft, Coordinate bottomRight) {
            this.topLeft = topLeft;
            this.bottomRight = bottomRight;
        }
    }

    /**
     * Also an inner class, so it too needs a Plan instance.
     */
    public class Coordinate {
        public double latitude;
        public double longitude;

        public Coordinate(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }
}
