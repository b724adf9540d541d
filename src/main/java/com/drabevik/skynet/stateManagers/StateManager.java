/*
 * Keeps the app-wide state of the running plan in one lazily created instance: whether a plan is
 * executing, on break or finished, the selected and last sites, navigation, GPS and connectivity
 * flags, the current user, photo paths and the known locations. Most members are plain getters and
 * setters. A few setters also act on other parts of the app: setPlanExecuting posts a
 * PeStatusEvent on the default EventBus and turns map centering on, and setQuittingConfirmed stops
 * map positioning. resolveDistances works on the list given to setLocations, so that setter must
 * run first.
 */
package com.drabevik.skynet.stateManagers;

import android.net.Uri;
import android.util.Log;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.User;
import com.drabevik.skynet.events.PeStatusEvent;
import com.drabevik.skynet.mapHandlers.MapHandler;
import com.drabevik.skynet.models.Location;
import com.here.android.mpa.common.GeoCoordinate;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * A singleton where the states of the current plan etc. are stored.
 */
public class StateManager {

    private static final String TAG = "StateManager";

    /**
     * Public, so it can be read directly. getInstance creates it on the first call.
     */
    public static StateManager instance = null;

    private boolean isLoadingData = false;
    private boolean planExecuting = false;
    private boolean planOnBreak = false;

    private long currentPlanId = 0;
    private boolean planFinished = false;
    private boolean quittingConfirmed = false;

    private long selectedSiteDbId = 0;
    private long selectedSiteApiId = 0;

    private long lastSiteDbId = 0;
    private long lastSiteApiId = 0;

    private int selectedSiteListPos = 0;

    private String siteStatus = "";
    private String siteStatusChangedAt = "";

    private boolean isNavigating = false;
    private boolean isWaitingForGPS = false;
    private boolean isOnline = false;
    private boolean isDarkMode = false;

    private User currentUser = null;

    // Photo taking
    private Uri photoURI;
    private String currentPhotoPath;

    private boolean disclaimerDisplayed = false;

    private Plan dbPlan = null;
    private boolean drivingDialogTimerStarted = false;

    private long elapsedBreakTimeInSeconds = 0;
    private boolean breakTimerStarted = false;

    private boolean isNearDepo = false;
    private List<Location> locations;

    /**
     * Synchronized so that two threads calling at once get the same instance rather than each
     * building its own.
     */
    public static synchronized StateManager getInstance() {
        if (instance == null) {
            instance = new StateManager();
        }
        return instance;
    }

    public boolean isPlanExecuting() {
        return planExecuting;
    }

    public void setPlanExecuting(boolean isExecuting) {
        this.planExecuting = isExecuting;

        // Centering is only switched on here. Passing false leaves map centering as it was;
        // resetPlan is what turns it off.
        if (isExecuting) {
            MapHandler.getInstance().setCenteringToLocation(true);
        }

        // Posted for both true and false, and even when the value has not changed, so subscribers
        // hear every call.
        EventBus.getDefault().post(new PeStatusEvent(isExecuting));
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isWaitingForGPS() {
        return isWaitingForGPS;
    }

    public void setWaitingForGPS(boolean waitingForGPS) {
        isWaitingForGPS = waitingForGPS;
    }

    public boolean isNavigating() {
        return isNavigating;
    }

    public void setNavigating(boolean navigating) {
        isNavigating = navigating;
    }

    public long getCurrentPlanId() {
        return currentPlanId;
    }

    public void setCurrentPlanId(long currentPlanId) {
        this.currentPlanId = currentPlanId;
    }

    public boolean isPlanFinished() {
        return planFinished;
    }

    public void setPlanFinished(boolean planFinished) {
        this.planFinished = planFinished;
    }

    public boolean isQuittingConfirmed() {
        return quittingConfirmed;
    }

    public void setQuittingConfirmed(boolean quittingConfirmed) {
        this.quittingConfirmed = quittingConfirmed;
        // Positioning is stopped whatever value is passed, including false.
        MapHandler.getInstance().stopPositioning();
    }

    public long getSelectedSiteDbId() {
        return selectedSiteDbId;
    }

    public void setSelectedSiteDbId(long selectedSiteDbId) {
        this.selectedSiteDbId = selectedSiteDbId;
    }

    /**
     * Takes the API id first and the database id second; swapping the arguments silently stores
     * each id in the other field.
     */
    public void setLastSiteIds(long apiSiteId, long dbSiteId) {
        this.lastSiteApiId = apiSiteId;
        this.lastSiteDbId = dbSiteId;
    }

    public long getLastSiteDbId() {
        return lastSiteDbId;
    }

    public long getLastSiteApiId() {
        return lastSiteApiId;
    }

    public int getSelectedSiteListPos() {
        return selectedSiteListPos;
    }

    public void setSelectedSiteListPos(int selectedSiteListPos) {
        this.selectedSiteListPos = selectedSiteListPos;
    }

    public String getSiteStatus() {
        return siteStatus;
    }

    public String getSiteStatusChangedAt() {
        return siteStatusChangedAt;
    }

    /**
     * Both values are replaced together, and resetPlan sets both back to empty strings.
     */
    public void setSiteStatuses(String siteStatus, String siteStatusChangedAt) {
        this.siteStatus = siteStatus;
        this.siteStatusChangedAt = siteStatusChangedAt;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public Uri getPhotoURI() {
        return photoURI;
    }

    public void setPhotoURI(Uri photoURI) {
        this.photoURI = photoURI;
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }

    public void setCurrentPhotoPath(String currentPhotoPath) {
        this.currentPhotoPath = currentPhotoPath;
    }

    public boolean isDisclaimerDisplayed() {
        return disclaimerDisplayed;
    }

    public void setDisclaimerDisplayed(boolean disclaimerDisplayed) {
        this.disclaimerDisplayed = disclaimerDisplayed;
    }

    /**
     * Clears only plan-related state. The location list, the current user, the online, GPS,
     * loading and dark mode flags, the photo values and the driving dialog timer flag are left
     * untouched, so resolveDistances still works after a reset.
     */
    public void resetPlan() {
        planExecuting = false;
        currentPlanId = 0;
        planFinished = false;
        quittingConfirmed = false;
        selectedSiteDbId = 0;
        selectedSiteApiId = 0;

        lastSiteDbId = 0;
        lastSiteApiId = 0;
        selectedSiteListPos = 0;
        siteStatus = "";
        siteStatusChangedAt = "";
        isNavigating = false;
        disclaimerDisplayed = false;
        planOnBreak = false;
        // Undoes the centering that setPlanExecuting(true) turned on.
        MapHandler.getInstance().setCenteringToLocation(false);
        dbPlan = null;

        // Restarts the break counter, so the next increaseElapsedBreakTime returns 1000.
        elapsedBreakTimeInSeconds = 0;
        breakTimerStarted = false;

        isNearDepo = false;
    }

    public boolean isPlanOnBreak() {
        return planOnBreak;
    }

    public void setPlanOnBreak(boolean planOnBreak) {
        this.planOnBreak = planOnBreak;
    }

    public Plan getDbPlan() {
        return dbPlan;
    }

    public void setDbPlan(Plan dbPlan) {
        this.dbPlan = dbPlan;
    }

    public void setLocations(List<Location> locations) {
        // The old list is emptied before the field is replaced, so any other holder of that list
        // sees it empty afterwards.
        if(this.locations != null) {
            this.locations.clear();
        }
        this.locations = locations;
    }

    /**
     * Sets the distance of every location to the given coordinate, sorts the locations by it
     * and returns the nearest one (or the nearest collection site if collectionSitesOnly is set).
     */
    public Location resolveDistances(GeoCoordinate coordinate, boolean collectionSitesOnly) {
        // Throws NullPointerException if setLocations has not been called, because the field
        // starts as null.
        for (Location site : locations) {
            site.setDistance(coordinate.distanceTo(site.coordinate));
        }

        // Ascending by distance, so the first element is the nearest site and the first with
        // siteType 1 is the nearest collection site.
        Collections.sort(locations, (s1, s2) -> Double.compare(s1.getDistance(), s2.getDistance()));

        Log.d(TAG, "Nearest sites:");

        Location closestSite = null;
        Location closestCollectionSite = null;

        // The stored list is now in distance order, and it keeps that order for later callers.
        // Only the first match of each kind is kept, so farther sites later in the list never
        // replace it.
        for (Location site : locations) {
            Log.d(TAG, site.toString());
            // Because of the sort, the first location with the collection type is the nearest one
            // of that type.
            if (closestCollectionSite == null && site.siteType == Constants.SITE_TYPE_COLLECTION) {
                closestCollectionSite = site;
            }
            if (closestSite == null) {
                closestSite = site;
            }
        }
        Log.d(TAG, " ");

        // Either result is null when the list is empty; the collection site result is also null
        // when no location has siteType 1.
        if(collectionSitesOnly) {
            return closestCollectionSite;
        } else {
            return closestSite;
        }
    }

    public boolean isDrivingDialogTimerStarted() {
        return drivingDialogTimerStarted;
    }

    public void setDrivingDialogTimerStarted(boolean drivingDialogTimerStarted) {
        this.drivingDialogTimerStarted = drivingDialogTimerStarted;
    }

    /**
     * Stored as whole seconds and multiplied by 1000 on each read. For example, 90 seconds gives
     * 90000.
     */
    public long getElapsedBreakTimeInMs() {
        return elapsedBreakTimeInSeconds*1000;
    }

    /**
     * Adds one second per call and returns the new total in milliseconds. Three calls after a
     * reset return 1000, 2000 and 3000.
     */
    public long increaseElapsedBreakTime() {
        elapsedBreakTimeInSeconds++;
        return elapsedBreakTimeInSeconds*1000;
    }

    public boolean isBreakTimerStarted() {
        return breakTimerStarted;
    }

    /**
     * Only records the flag; no timer is started or stopped here.
     */
    public void setBreakTimerStarted(boolean breakTimerStarted) {
        this.breakTimerStarted = breakTimerStarted;
    }

    public long getSelectedSiteApiId() {
        return selectedSiteApiId;
    }

    public void setSelectedSiteApiId(long selectedSiteApiId) {
        this.selectedSiteApiId = selectedSiteApiId;
    }

    public boolean isLoadingData() {
        return isLoadingData;
    }

    public void setLoadingData(boolean loadingData) {
        isLoadingData = loadingData;
    }

    public boolean isDarkMode() {
        return isDarkMode;
    }

    public void setDarkMode(boolean darkMode) {
        this.isDarkMode = darkMode;
    }
}
