/*
 * Field-less marker class whose only member is an empty public constructor.
 */
package com.drabevik.skynet.events;

public class SyncCompleteEvent {
    public SyncCompleteEvent() { }
}
