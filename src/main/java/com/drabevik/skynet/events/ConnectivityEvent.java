/*
 * Holds one public boolean connectivity flag, set by its only constructor.
 */
package com.drabevik.skynet.events;

public class ConnectivityEvent {
    public boolean isConnected = false;

    public ConnectivityEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
