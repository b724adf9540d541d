/*
 * Holds either a progress number or a completion flag. Each constructor sets one and leaves the
 * other at its default of 0 or false.
 */
package com.drabevik.skynet.events;

public class MapLoadingProgressEvent {

    public int progress = 0;
    public boolean isCompleted = false;

    public MapLoadingProgressEvent(int progress) {
        this.progress = progress;
    }

    public MapLoadingProgressEvent(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }
}
