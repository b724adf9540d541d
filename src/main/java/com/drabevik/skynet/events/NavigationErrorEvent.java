/*
 * Holds a message string given to its only constructor.
 */
package com.drabevik.skynet.events;

public class NavigationErrorEvent {
    public String message = "";

    public NavigationErrorEvent(String message) {
        this.message = message;
    }
}
