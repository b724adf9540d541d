/*
 * Holds a message string given to its only constructor.
 */
package com.drabevik.skynet.events;

public class RoutingErrorEvent {
    public String message = "";

    public RoutingErrorEvent(String message) {
        this.message = message;
    }
}
