// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.common.ViewObject;

import java.util.Collections;
import java.util.List;

/**
 * A fragment with a plain (undrawn) view that holds a Map, its position indicator and its
 * gestures. Touches on the view become gesture calls: a drag is a pan, a second finger a
 * multi-finger manipulation, a tap is a tap and selects the nearest marker within reach.
 */
public class SupportMapFragment extends Fragment {
    private static final float MARKER_REACH_DP = 32;

    private final Map map = new Map();
    private final MapGesture mapGesture = new MapGesture();
    private final PositionIndicator positionIndicator = new PositionIndicator();

    private float downX;
    private float downY;
    private boolean panning;
    private boolean multiFinger;

    public SupportMapFragment() {
    }

    /** Reports NONE on the main looper, after this call returns. */
    public void init(final OnEngineInitListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onEngineInitializationCompleted(OnEngineInitListener.Error.NONE));
    }

    public Map getMap() {
        return map;
    }

    public MapGesture getMapGesture() {
        return mapGesture;
    }

    public PositionIndicator getPositionIndicator() {
        return positionIndicator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setOnTouchListener(this::onTouch);
        return view;
    }

    private boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                panning = false;
                multiFinger = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!multiFinger) {
                    multiFinger = true;
                    for (MapGesture.OnGestureListener l : mapGesture.getListeners()) {
                        l.onMultiFingerManipulationStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
                if (!panning && !multiFinger && Math.hypot(event.getX() - downX, event.getY() - downY) > slop) {
                    panning = true;
                    for (MapGesture.OnGestureListener l : mapGesture.getListeners()) {
                        l.onPanStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (multiFinger) {
                    for (MapGesture.OnGestureListener l : mapGesture.getListeners()) {
                        l.onMultiFingerManipulationEnd();
                    }
                } else if (panning) {
                    for (MapGesture.OnGestureListener l : mapGesture.getListeners()) {
                        l.onPanEnd();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    tap(view, event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void tap(View view, float x, float y) {
        PointF point = new PointF(x, y);
        for (MapGesture.OnGestureListener l : mapGesture.getListeners()) {
            l.onTapEvent(point);
        }

        // Screen position of a coordinate: the map's centre at the view's middle, 256 px (dp) per
        // world width at zoom 0, doubling per zoom level; tilt and orientation are ignored.
        float density = view.getResources().getDisplayMetrics().density;
        double pxPerDegree = 256 * Math.pow(2, map.getZoomLevel()) * density / 360;
        double best = MARKER_REACH_DP * density;
        MapMarker nearest = null;
        for (MapObject object : map.getMapObjects()) {
            if (object instanceof MapMarker && ((MapMarker) object).getCoordinate() != null) {
                MapMarker marker = (MapMarker) object;
                double mx = view.getWidth() / 2.0
                        + (marker.getCoordinate().getLongitude() - map.getCenter().getLongitude()) * pxPerDegree;
                double my = view.getHeight() / 2.0
                        - (marker.getCoordinate().getLatitude() - map.getCenter().getLatitude()) * pxPerDegree;
                double d = Math.hypot(mx - x, my - y);
                if (d <= best) {
                    best = d;
                    nearest = marker;
                }
            }
        }
        if (nearest != null) {
            List<ViewObject> selected = Collections.<ViewObject>singletonList(nearest);
            for (MapGesture.OnGestureListener l : mapGesture.getListeners()) {
                l.onMapObjectsSelected(selected);
            }
        }
    }
}
