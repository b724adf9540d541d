// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.guidance;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The voice catalog: empty until downloaded; then its packages can be downloaded (kept for this
 * process). Results and progress come on the main looper.
 */
public class VoiceCatalog {
    public enum Error { NONE, NOT_FOUND }

    public interface OnDownloadDoneListener {
        void onDownloadDone(Error error);
    }

    public interface OnProgressEventListener {
        void onProgressEvent(int percent);
    }

    private static VoiceCatalog instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VoicePackage> catalog = new ArrayList<>();
    private final Set<Long> localSkins = new HashSet<>();
    private OnProgressEventListener progressListener;

    public static synchronized VoiceCatalog getInstance() {
        if (instance == null) {
            instance = new VoiceCatalog();
        }
        return instance;
    }

    /** Local skins are known from the downloads, so there is nothing to re-read. */
    public void refreshVoiceSkins() {
    }

    public boolean isLocalCatalogAvailable() {
        return !catalog.isEmpty();
    }

    public void downloadCatalog(final OnDownloadDoneListener listener) {
        handler.post(() -> {
            catalog.clear();
            catalog.add(new VoicePackage(1, "eng", "English"));
            catalog.add(new VoicePackage(2, "fin", "Suomi"));
            catalog.add(new VoicePackage(3, "nor", "Norsk"));
            catalog.add(new VoicePackage(4, "dut", "Nederlands"));
            listener.onDownloadDone(Error.NONE);
        });
    }

    public List<VoicePackage> getCatalogList() {
        return new ArrayList<>(catalog);
    }

    public boolean isLocalVoiceSkin(long id) {
        return localSkins.contains(id);
    }

    public void setOnProgressEventListener(OnProgressEventListener listener) {
        this.progressListener = listener;
    }

    /** Reports 25, 50, 75 and 100 percent, then the result. */
    public void downloadVoice(final long id, final OnDownloadDoneListener listener) {
        final OnProgressEventListener progress = progressListener;
        boolean known = false;
        for (VoicePackage voicePackage : catalog) {
            known |= voicePackage.getId() == id;
        }
        if (!known) {
            handler.post(() -> listener.onDownloadDone(Error.NOT_FOUND));
            return;
        }
        for (int percent = 25; percent <= 100; percent += 25) {
            final int p = percent;
            handler.post(() -> {
                if (progress != null) {
                    progress.onProgressEvent(p);
                }
            });
        }
        handler.post(() -> {
            localSkins.add(id);
            listener.onDownloadDone(Error.NONE);
        });
    }

    public VoiceSkin getLocalVoiceSkin(long id) {
        return localSkins.contains(id) ? new VoiceSkin(id) : null;
    }
}
