/*
 * Data holder for one row of CONTENT_TYPE, filled and read by ContentTypeDao. Besides its own key
 * it carries a separate contentTypeId value and a planId, which ContentTypeDao uses to list the
 * rows of one plan.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "CONTENT_TYPE".
 */
public class ContentType {

    /**
     * Local primary key stored in the _id column. It is null until ContentTypeDao stores the row
     * id after insert.
     */
    private Long id;
    private Long contentTypeId;
    private String name;
    private Integer category;
    private String categoryName;
    /**
     * Owning plan. ContentTypeDao._queryPlan_ContentTypes selects the rows whose PLAN_ID equals a
     * given value.
     */
    private Long planId;

    public ContentType() {
    }

    public ContentType(Long id) {
        this.id = id;
    }

    public ContentType(Long id, Long contentTypeId, String name, Integer category, String categoryName, Long planId) {
        this.id = id;
        this.contentTypeId = contentTypeId;
        this.name = name;
        this.category = category;
        this.categoryName = categoryName;
        this.planId = planId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getContentTypeId() {
        return contentTypeId;
    }

    public void setContentTypeId(Long contentTypeId) {
        this.contentTypeId = contentTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCategory() {
        return category;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public Long getPlanId() {
        return planId;
    }

    public void setPlanId(Long planId) {
        this.planId = planId;
    }

}
