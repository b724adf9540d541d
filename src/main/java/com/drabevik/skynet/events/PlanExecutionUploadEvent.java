/*
 * Holds the outcome of one upload attempt in three final fields. These are the PlanExecution
 * object, a success flag and a separate id. The fields are stored independently, so nothing ties
 * planExecutionId to the object's own data.
 */
package com.drabevik.skynet.events;

import com.drabevik.skynet.models.PlanExecution;

public class PlanExecutionUploadEvent {

    public final PlanExecution planExecution;
    public final boolean hasSuccessfullyUploaded;
    public final long planExecutionId;

    public PlanExecutionUploadEvent(PlanExecution planExecution, boolean hasSuccessfullyUploaded, long planExecutionId) {
        this.planExecution = planExecution;
        this.hasSuccessfullyUploaded = hasSuccessfullyUploaded;
        this.planExecutionId = planExecutionId;
    }
}
