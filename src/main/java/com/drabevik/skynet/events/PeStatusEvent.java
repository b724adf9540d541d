/*
 * Holds one final boolean plan-executing flag, fixed at construction.
 */
package com.drabevik.skynet.events;

public class PeStatusEvent {
    public final boolean planExecuting;

    public PeStatusEvent(boolean planExecuting) {
        this.planExecuting = planExecuting;
    }
}
