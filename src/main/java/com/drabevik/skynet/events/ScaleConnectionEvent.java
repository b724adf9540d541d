/*
 * Holds one public boolean scale-connection flag set by its constructor.
 */
package com.drabevik.skynet.events;

public class ScaleConnectionEvent {
    public boolean connected;

    public ScaleConnectionEvent(boolean connected) {
        this.connected = connected;
    }
}
