// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.odml;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Offline map packages of this process: lists, installs, updates and uninstalls them, with
 * progress and results on the main looper. Map data is released quarterly ("2024Q3"); an update
 * is available once a newer quarter has begun than the one of the installed data.
 */
public class MapLoader {
    /**
     * This stub has only a success code, so every operation reports success; the SDK's result
     * codes also include failures.
     */
    public enum ResultCode { OPERATION_SUCCESSFUL }

    public interface Listener {
        void onProgress(int percent);

        void onCheckForUpdateComplete(boolean updateAvailable, String currentVersion, String updateVersion, ResultCode resultCode);

        void onInstallationSize(long diskSize, long networkSize);

        void onGetMapPackagesComplete(MapPackage rootMapPackage, ResultCode resultCode);

        void onInstallMapPackagesComplete(MapPackage rootMapPackage, ResultCode resultCode);

        void onUninstallMapPackagesComplete(MapPackage rootMapPackage, ResultCode resultCode);

        void onPerformMapDataUpdateComplete(MapPackage rootMapPackage, ResultCode resultCode);
    }

    private static MapLoader instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private final MapPackage root = new MapPackage();
    private final Set<Integer> installed = new HashSet<>();
    private String dataVersion;

    public static synchronized MapLoader getInstance() {
        if (instance == null) {
            instance = new MapLoader();
        }
        return instance;
    }

    /** The same listener is kept once. */
    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void getMapPackages() {
        handler.post(() -> {
            for (Listener l : new ArrayList<>(listeners)) {
                l.onGetMapPackagesComplete(root, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
    }

    public void installMapPackages(final List<Integer> ids) {
        postProgress();
        // Nothing is downloaded in this stub, and the packages count as installed once the posted
        // task runs; the SDK fetches the map data over the network and can fail.
        handler.post(() -> {
            installed.addAll(ids);
            dataVersion = latestVersion();
            for (Listener l : new ArrayList<>(listeners)) {
                l.onInstallMapPackagesComplete(root, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
    }

    public void checkForMapDataUpdate() {
        handler.post(() -> {
            String latest = latestVersion();
            boolean available = !installed.isEmpty() && !latest.equals(dataVersion);
            for (Listener l : new ArrayList<>(listeners)) {
                l.onCheckForUpdateComplete(available, dataVersion, latest, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
    }

    public void performMapDataUpdate() {
        postProgress();
        handler.post(() -> {
            dataVersion = latestVersion();
            for (Listener l : new ArrayList<>(listeners)) {
                l.onPerformMapDataUpdateComplete(root, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
    }

    public void uninstallMapPackages(final List<Integer> ids) {
        handler.post(() -> {
            installed.removeAll(ids);
            for (Listener l : new ArrayList<>(listeners)) {
                l.onUninstallMapPackagesComplete(root, ResultCode.OPERATION_SUCCESSFUL);
            }
        });
    }

    /** Posts 20, 40, 60, 80 and 100 percent. */
    private void postProgress() {
        for (int percent = 20; percent <= 100; percent += 20) {
            final int p = percent;
            handler.post(() -> {
                for (Listener l : new ArrayList<>(listeners)) {
                    l.onProgress(p);
                }
            });
        }
    }

    /**
     * The update version comes from the device clock in this stub; the SDK asks its map service
     * for the latest data version.
     */
    private static String latestVersion() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) + "Q" + (now.get(Calendar.MONTH) / 3 + 1);
    }
}
