/*
 * Makes sure the HERE voice catalog and the voice skin for the current customer are on the device,
 * downloading either when missing. setupVoice starts the flow: a missing local catalog is fetched
 * first, then handleVoicePackage picks the package whose MARC code matches the LocaleHelper voice
 * name, hands its id to MapHandler and fetches the skin if needed. Outcomes reach callers only
 * through EventBus, VoiceLoadingProgressEvent for progress and readiness and VoiceSkinErrorEvent
 * for failures, because the downloads finish in asynchronous callbacks.
 */
package com.drabevik.skynet.helpers;

import android.util.Log;

import com.drabevik.skynet.events.VoiceLoadingProgressEvent;
import com.drabevik.skynet.events.VoiceSkinErrorEvent;
import com.drabevik.skynet.mapHandlers.MapHandler;
import com.here.android.mpa.guidance.VoiceCatalog;
import com.here.android.mpa.guidance.VoicePackage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class VoiceDownloader {
    private static final String TAG = "VoiceDownloader";

    public static void setupVoice() {
        Log.d(TAG, "Initializing voice");

        VoiceCatalog catalog = VoiceCatalog.getInstance();
        catalog.refreshVoiceSkins();

        if (!catalog.isLocalCatalogAvailable()) {
            downloadVoice(catalog);
        } else {
            handleVoicePackage();
        }
    }


    private static void downloadVoice(VoiceCatalog catalog) {
        Log.d(TAG, "Local voice catalog not available. Need to Download");
        // Loading is announced at progress 0 before the catalog request starts.
        EventBus.getDefault().post(new VoiceLoadingProgressEvent(0));
        // On success the callback continues with handleVoicePackage; on failure it posts an error
        // and the flow stops there.
        catalog.downloadCatalog(error -> {
            if (error == VoiceCatalog.Error.NONE) {
                Log.d(TAG, "Successfully downloaded voice catalog");
                handleVoicePackage();
            } else {
                Log.e(TAG, "Failed to Download voice catalog.");
                EventBus.getDefault().post(new VoiceSkinErrorEvent("Failed to Download voice catalog."));
            }
        });
    }


    private static void handleVoicePackage() {

        String voiceName = LocaleHelper.getVoiceNameBasedOnCurrentCustomer();
        Log.d(TAG, "Current voice name is " + voiceName);
        /*
         * List voice packages in the catalog
		 */
        List<VoicePackage> packages;
        VoiceCatalog catalog = VoiceCatalog.getInstance();
        catalog.refreshVoiceSkins();
        packages = catalog.getCatalogList();

		/*
		 * Find the voice package matching the current customer's voice name
		 */

        if (!packages.isEmpty()) {
            // Stays -1 when no package matches the voice name
            long voicePackId = -1;
            for (VoicePackage voicePackage : packages) {
                // Matching is by MARC code ignoring case, and the break makes the first matching
                // package win.
                if (voicePackage.getMarcCode().compareToIgnoreCase(voiceName) == 0) {
                    voicePackId = voicePackage.getId();
                    // A matched package whose own id is -1 ends the method without posting any
                    // event.
                    if(voicePackId == -1){
                        Log.e(TAG, "Voice pack id is -1");
                        return;
                    }
                    Log.d(TAG, "Voice set for the following language: " + voicePackage.getName() + " voice pack id: " + voicePackId);
                    MapHandler.getInstance().setVoicePackId(voicePackId);
                    break;
                }
            }
            // Still -1 here means no package matched, which is reported as an error.
            if (voicePackId == -1) {
                EventBus.getDefault().post(new VoiceSkinErrorEvent("No voice package matches " + voiceName + "."));
                return;
            }
            if (!catalog.isLocalVoiceSkin(voicePackId)) {
                Log.d(TAG, "Voice skin " + voicePackId + " not local. Starting download");
                EventBus.getDefault().post(new VoiceLoadingProgressEvent(0));
                // The progress listener is registered before downloadVoice starts, so each
                // progress value from that download is forwarded as an event.
                catalog.setOnProgressEventListener(progress -> {
                    Log.d(TAG, "..." + progress);
                    EventBus.getDefault().post(new VoiceLoadingProgressEvent(progress));
                });
                catalog.downloadVoice(voicePackId, error -> {
                    if (error == VoiceCatalog.Error.NONE) {
                        Log.d(TAG, "Voice skin downloaded successfully");
                        // The true variant signals the skin is ready, the same event posted when
                        // the skin was already local.
                        EventBus.getDefault().post(new VoiceLoadingProgressEvent(true));
                    } else {
                        Log.e(TAG, "Voice skin download failed!");
                        EventBus.getDefault().post(new VoiceSkinErrorEvent(error.toString()));
                    }
                });

            } else {
                Log.d(TAG, "Voice skin " + voicePackId + " is ok!");
                EventBus.getDefault().post(new VoiceLoadingProgressEvent(true));
            }
        } else {
            Log.e(TAG, "VoiceCatalog returned an empty list.");
            EventBus.getDefault().post(new VoiceSkinErrorEvent("VoiceCatalog returned an empty list."));
            // After reporting the empty list the catalog is downloaded again, and a successful
            // download calls this method once more.
            downloadVoice(catalog);
            return;
        }
    }
}
