/*
 * Holds a message string that stays empty when the no-argument constructor is used.
 */
package com.drabevik.skynet.events;

public class LocaleErrorEvent {
    public String message = "";

    public LocaleErrorEvent() { }

    public LocaleErrorEvent(String message) {
        this.message = message;
    }
}
