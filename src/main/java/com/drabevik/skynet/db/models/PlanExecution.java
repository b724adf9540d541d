/*
 * Holds one PLAN_EXECUTION row as plain fields, read and written by PlanExecutionDao. It has no
 * session, lazy relations or delete, update and refresh methods, so the plan field is only a
 * stored Long and is never resolved to a Plan object.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "PLAN_EXECUTION".
 */
public class PlanExecution {

    private Long id;
    private Long apiId;
    private Long plan;
    /**
     * Start and end are kept as Strings and stored as TEXT, unlike the Date fields of Plan and
     * Site; nothing here checks their format.
     */
    private String start;
    private String end;
    /**
     * Nullable, so a row can hold true, false or no value at all.
     */
    private Boolean successfullyUploaded;
    private Long userId;

    public PlanExecution() {
    }

    public PlanExecution(Long id) {
        this.id = id;
    }

    public PlanExecution(Long id, Long apiId, Long plan, String start, String end, Boolean successfullyUploaded, Long userId) {
        this.id = id;
        this.apiId = apiId;
        this.plan = plan;
        this.start = start;
        this.end = end;
        this.successfullyUploaded = successfullyUploaded;
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getApiId() {
        return apiId;
    }

    public void setApiId(Long apiId) {
        this.apiId = apiId;
    }

    public Long getPlan() {
        return plan;
    }

    public void setPlan(Long plan) {
        this.plan = plan;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public Boolean getSuccessfullyUploaded() {
        return successfullyUploaded;
    }

    public void setSuccessfullyUploaded(Boolean successfullyUploaded) {
        this.successfullyUploaded = successfullyUploaded;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
