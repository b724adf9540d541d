/*
 * Plain holder for one USER_FEATURE row: a nullable feature key and a nullable user id, filled
 * through the constructors or setters.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "USER_FEATURE".
 */
public class UserFeature {

    /**
     * This is the table key; UserFeatureDao writes the SQLite row id here after an insert.
     */
    private Long featureId;
    private Long userId;

    public UserFeature() {
    }

    public UserFeature(Long featureId) {
        this.featureId = featureId;
    }

    public UserFeature(Long featureId, Long userId) {
        this.featureId = featureId;
        this.userId = userId;
    }

    public Long getFeatureId() {
        return featureId;
    }

    public void setFeatureId(Long featureId) {
        this.featureId = featureId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
