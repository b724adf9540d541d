/*
 * Holds either a progress number or a completion flag. Each constructor sets one and leaves the
 * other at its default of 0 or false.
 */
package com.drabevik.skynet.events;

public class VoiceLoadingProgressEvent {
    public int progress = 0;
    public boolean isCompleted = false;

    public VoiceLoadingProgressEvent(int progress) {
        this.progress = progress;
    }

    public VoiceLoadingProgressEvent(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
