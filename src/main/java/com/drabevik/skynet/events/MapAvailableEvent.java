/*
 * Holds one public boolean update-availability flag set by its constructor.
 */
package com.drabevik.skynet.events;

public class MapAvailableEvent {
    public boolean isUpdateAvailable;

    public MapAvailableEvent(boolean isUpdateAvailable) {
        this.isUpdateAvailable = isUpdateAvailable;
    }
}
