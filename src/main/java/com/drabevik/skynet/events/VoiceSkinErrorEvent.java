/*
 * Holds a message string that stays empty when the no-argument constructor is used.
 */
package com.drabevik.skynet.events;

public class VoiceSkinErrorEvent {
    public String message = "";

    public VoiceSkinErrorEvent() { }

    public VoiceSkinErrorEvent(String message) {
        this.message = message;
    }
}
