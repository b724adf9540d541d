/*
 * Relays HERE MapLoader callbacks to EventBus events and installs a single map package. The map id
 * is static state set through setMapId and read when the package list arrives. setMapId must
 * therefore run before onGetMapPackagesComplete fires; otherwise the id is 0 and nothing is
 * installed. Install progress, completion, available updates and uninstalls reach subscribers as
 * events.
 */
package com.drabevik.skynet.helpers;

import android.util.Log;

import com.drabevik.skynet.events.MapAvailableEvent;
import com.drabevik.skynet.events.MapLoadingProgressEvent;
import com.drabevik.skynet.events.MapUninstalledEvent;
import com.here.android.mpa.odml.MapLoader;
import com.here.android.mpa.odml.MapPackage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class MapDownloader {
    private static final String TAG = "MapLoader";
    /**
     * Stays 0 until setMapId is called. 0 is also what LocaleHelper returns for an unsupported
     * country.
     */
    private static long mapId;

    public static void setMapId(long mapId) {
        MapDownloader.mapId = mapId;
    }

    public static MapLoader.Listener mapLoaderListener = new MapLoader.Listener() {
        @Override
        public void onProgress(int percent) {
            Log.d(TAG, "Installing map " + percent);
            EventBus.getDefault().post(new MapLoadingProgressEvent(percent));
        }

        @Override
        public void onCheckForUpdateComplete(boolean updateAvailable, String currentVersion, String updateVersion, MapLoader.ResultCode resultCode) {
            Log.d(TAG, "onCheckForUpdateComplete: " + updateAvailable);
            // Nothing is posted when no update is available.
            if (updateAvailable) {
                Log.d(TAG, "An update for map is available.");
                EventBus.getDefault().post(new MapAvailableEvent(true));
            }
        }

        @Override
        public void onInstallationSize(long diskSize, long networkSize) {
            Log.d(TAG, "onInstallationSize disk: " + diskSize + " network: " + networkSize);
        }

        @Override
        public void onGetMapPackagesComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
            if (MapDownloader.mapId == 0L) {
                Log.e(TAG, "Map id is not defined.");
            } else {
                List<Integer> mapPackageIDs = new ArrayList<>();
                // installMapPackages takes Integer ids, so the long id is narrowed with an int
                // cast.
                mapPackageIDs.add((int) MapDownloader.mapId);
                // Posting progress 0 first gives subscribers a starting value before the first
                // onProgress callback.
                EventBus.getDefault().post(new MapLoadingProgressEvent(0));
                MapLoader.getInstance().installMapPackages(mapPackageIDs);
            }
        }

        @Override
        public void onInstallMapPackagesComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
            Log.d(TAG, "Map installation completed.");
            // The boolean form of MapLoadingProgressEvent marks the end of loading. The
            // data-update callback below posts the same event.
            EventBus.getDefault().post(new MapLoadingProgressEvent(true));
        }

        @Override
        public void onUninstallMapPackagesComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
            Log.d(TAG, "onUninstallMapPackagesComplete");
            EventBus.getDefault().post(new MapUninstalledEvent());
        }

        @Override
        public void onPerformMapDataUpdateComplete(MapPackage rootMapPackage, MapLoader.ResultCode resultCode) {
            Log.e(TAG, "onPerformMapDataUpdateComplete");
            EventBus.getDefault().post(new MapLoadingProgressEvent(true));
        }
    };
}
