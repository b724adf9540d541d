/*
 * Holds one final boolean centering flag, fixed at construction.
 */
package com.drabevik.skynet.events;

public class MapCenteringEvent {
    public final boolean isCentering;

    public MapCenteringEvent(boolean isCentering) {
        this.isCentering = isCentering;
    }
}
