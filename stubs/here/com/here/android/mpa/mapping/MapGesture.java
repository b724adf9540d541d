// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import android.graphics.PointF;

import com.here.android.mpa.common.ViewObject;

import java.util.ArrayList;
import java.util.List;

/** Gesture listeners of one map view; SupportMapFragment turns touches into these calls. */
public class MapGesture {
    public interface OnGestureListener {
        void onPanStart();

        void onPanEnd();

        void onMultiFingerManipulationStart();

        void onMultiFingerManipulationEnd();

        boolean onMapObjectsSelected(List<ViewObject> objects);

        boolean onTapEvent(PointF point);

        boolean onDoubleTapEvent(PointF point);

        void onPinchLocked();

        boolean onPinchZoomEvent(float scaleFactor, PointF point);

        void onRotateLocked();

        boolean onRotateEvent(float rotateAngle);

        boolean onTiltEvent(float angle);

        boolean onLongPressEvent(PointF point);

        void onLongPressRelease();

        boolean onTwoFingerTapEvent(PointF point);
    }

    private final List<OnGestureListener> listeners = new ArrayList<>();

    MapGesture() {
    }

    /** The same listener is kept once; priority and the pass-through flag are not used. */
    public void addOnGestureListener(OnGestureListener listener, int priority, boolean passThrough) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    List<OnGestureListener> getListeners() {
        return new ArrayList<>(listeners);
    }
}
