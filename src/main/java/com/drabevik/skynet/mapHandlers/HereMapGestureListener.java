package com.drabevik.skynet.mapHandlers;

import android.graphics.PointF;

import com.drabevik.skynet.events.DisableCenteringEvent;
import com.drabevik.skynet.events.MarkerClickedEvent;
import com.drabevik.skynet.stateManagers.StateManager;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * One shared listener: user gestures turn off map centering, and a numbered marker tap selects its
 * site.
 */
public class HereMapGestureListener implements MapGesture.OnGestureListener {

    private static HereMapGestureListener instance;

    /**
     * Synchronized so that two concurrent first calls cannot create two instances.
     */
    public static synchronized HereMapGestureListener getInstance() {
        if(instance == null)
            instance = new HereMapGestureListener();
        return instance;
    }

    /**
     * Any user pan stops auto-centering; releasing it does not turn centering back on.
     */
    @Override public void onPanStart() {
        EventBus.getDefault().post(new DisableCenteringEvent());
    }

    @Override public void onPanEnd() {

    }

    /**
     * Pinch and rotate gestures stop centering as well.
     */
    @Override public void onMultiFingerManipulationStart() {
        EventBus.getDefault().post(new DisableCenteringEvent());
    }

    @Override public void onMultiFingerManipulationEnd() {

    }

    /**
     * Only user-added markers are checked. The first one with a positive title wins.
     */
    @Override public boolean onMapObjectsSelected(List<ViewObject> list) {
        for(ViewObject viewObj : list) {
            if(viewObj.getBaseType() == ViewObject.Type.USER_OBJECT){
                if(((MapObject) viewObj).getType() == MapObject.Type.MARKER){
                    MapMarker mapMarker = (MapMarker) viewObj;
                    // The title must be a positive whole number. Non-numeric text throws, and a
                    // fractional title passes this check but fails Long.parseLong below.
                    if(Float.valueOf(mapMarker.getTitle()) > 0){

                        // Tell the map class that a marker has been clicked (for map pinning to push markers up
                        MapHandler.getInstance().setMapMarkerClicked(true);

                        // The description must hold an integer list position, or parseInt throws.
                        StateManager.getInstance().setSelectedSiteListPos(Integer.parseInt(mapMarker.getDescription()));

                        // Send an event out to the site list fragment, to scroll to the proper position in the recycler view
                        EventBus.getDefault().post(new MarkerClickedEvent(Long.parseLong(mapMarker.getTitle())));

                        // At this time, as soon as the first valid markers information is parsed, break out and get out
                        break;
                    }
                }
            }
        }

        // return false will allow the map to handle other things
        return false;
    }

    /**
     * This and the remaining callbacks return false or do nothing, so the map keeps its own
     * behaviour.
     */
    @Override public boolean onTapEvent(PointF pointF) {
        return false;
    }

    @Override public boolean onDoubleTapEvent(PointF pointF) {
        return false;
    }

    @Override public void onPinchLocked() {

    }

    @Override public boolean onPinchZoomEvent(float scaleFactor, PointF pointF) {
        return false;
    }

    @Override public void onRotateLocked() {

    }

    @Override public boolean onRotateEvent(float rotateAngle) {
        return false;
    }

    @Override public boolean onTiltEvent(float angle) {
        return false;
    }

    @Override public boolean onLongPressEvent(PointF pointF) {
        return false;
    }

    @Override public void onLongPressRelease() {

    }

    @Override public boolean onTwoFingerTapEvent(PointF pointF) {
        return false;
    }
}
