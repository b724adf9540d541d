// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

import android.app.ActivityThread;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the device's GPS fixes (Android's LocationManager) into GeoPositions for its listeners,
 * on the main looper.
 */
public class PositioningManager {
    public enum LocationMethod { GPS_NETWORK }

    public enum LocationStatus { AVAILABLE }

    public interface OnPositionChangedListener {
        void onPositionUpdated(LocationMethod method, GeoPosition position, boolean isMapMatched);

        /**
         * This stub never calls it, whereas the SDK reports changes in fix availability through
         * it.
         */
        void onPositionFixChanged(LocationMethod method, LocationStatus status);
    }

    private static PositioningManager instance;

    private final List<WeakReference<OnPositionChangedListener>> listeners = new ArrayList<>();
    private LocationMethod method;
    private GeoPosition lastPosition;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastPosition = new GeoPosition(
                    new GeoCoordinate(location.getLatitude(), location.getLongitude()),
                    location.getSpeed(), location.getBearing(), location.getAccuracy());
            List<WeakReference<OnPositionChangedListener>> copy = new ArrayList<>(listeners);
            for (WeakReference<OnPositionChangedListener> ref : copy) {
                OnPositionChangedListener listener = ref.get();
                if (listener != null && method != null) {
                    listener.onPositionUpdated(method, lastPosition, false);
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public static synchronized PositioningManager getInstance() {
        if (instance == null) {
            instance = new PositioningManager();
        }
        return instance;
    }

    /** A listener already registered is not added twice. */
    public void addListener(WeakReference<OnPositionChangedListener> listener) {
        if (indexOf(listener.get()) < 0) {
            listeners.add(listener);
        }
    }

    /** Drops the listener and any cleared reference. */
    public void removeListener(OnPositionChangedListener listener) {
        List<WeakReference<OnPositionChangedListener>> kept = new ArrayList<>();
        for (WeakReference<OnPositionChangedListener> ref : listeners) {
            if (ref.get() != null && ref.get() != listener) {
                kept.add(ref);
            }
        }
        listeners.clear();
        listeners.addAll(kept);
    }

    private int indexOf(OnPositionChangedListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (listeners.get(i).get() == listener) {
                return i;
            }
        }
        return -1;
    }

    /** A repeated start renews the same request. */
    public boolean start(LocationMethod method) {
        // Only the GPS provider is used, whatever method is passed, so GPS_NETWORK gets no network
        // fixes here as it would from the SDK.
        locationManager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
                locationListener, Looper.getMainLooper());
        this.method = method;
        return true;
    }

    public void stop() {
        if (method != null) {
            locationManager().removeUpdates(locationListener);
            method = null;
        }
    }

    /** The latest fix, or null before the first one. */
    public GeoPosition getLastKnownPosition() {
        return lastPosition;
    }

    private static LocationManager locationManager() {
        return (LocationManager) ActivityThread.currentApplication().getSystemService(Context.LOCATION_SERVICE);
    }
}
