/*
 * Holds one container slot: eleven nullable fields that ContainerSlotDao stores in the
 * CONTAINER_SLOT table, plus two in-memory flags, collected and problem, that the table does not
 * hold. getContentTypeIcon turns the stored content type into an icon id via ContentIconMapping.
 */
package com.drabevik.skynet.db.models;

import com.drabevik.skynet.helpers.ContentIconMapping;

public class ContainerSlot {

    private Long id;
    private Long SiteContentTypeId;
    private Long containerId;
    private String name;
    /**
     * Boxed so a NULL FILL_LEVEL column can stay null instead of becoming 0.
     */
    private Integer fillLevel;
    private Long contentType;
    /**
     * Stored as an INTEGER column holding 1 for true and 0 for false.
     */
    private Boolean hasSensor;
    private String serial;
    private String customerKey;
    private Long type;
    private Long siteId;


    // User adjusted fields that are not persisted in the database
    private Boolean collected = false;
    /**
     * Like collected, starts false and is set by none of the constructors. ContainerSlotDao never
     * reads or writes it, so refreshing a loaded slot leaves both flags as they were.
     */
    private Boolean problem = false;

    public ContainerSlot() {
    }

    public ContainerSlot(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches cursor columns 0 to 10, the order ContainerSlotDao.readEntity passes
     * them in; collected and problem are not parameters and stay false.
     */
    public ContainerSlot(Long id, Long SiteContentTypeId, Long containerId, String name, Integer fillLevel, Long contentType, Boolean hasSensor, String serial, String customerKey, Long type, Long siteId) {
        this.id = id;
        this.SiteContentTypeId = SiteContentTypeId;
        this.containerId = containerId;
        this.name = name;
        this.fillLevel = fillLevel;
        this.contentType = contentType;
        this.hasSensor = hasSensor;
        this.serial = serial;
        this.customerKey = customerKey;
        this.type = type;
        this.siteId = siteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSiteContentTypeId() {
        return SiteContentTypeId;
    }

    public void setSiteContentTypeId(Long SiteContentTypeId) {
        this.SiteContentTypeId = SiteContentTypeId;
    }

    public Long getContainerId() {
        return containerId;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getFillLevel() {
        return fillLevel;
    }

    public void setFillLevel(Integer fillLevel) {
        this.fillLevel = fillLevel;
    }

    public Long getContentType() {
        return contentType;
    }

    public void setContentType(Long contentType) {
        this.contentType = contentType;
    }

    public Boolean getHasSensor() {
        return hasSensor;
    }

    public void setHasSensor(Boolean hasSensor) {
        this.hasSensor = hasSensor;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getCustomerKey() {
        return customerKey;
    }

    public void setCustomerKey(String customerKey) {
        this.customerKey = customerKey;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public int getContentTypeIcon () {
        // contentType must be non-null, since the (long) cast unboxes it and throws
        // NullPointerException on null. The long is then narrowed to int, so values beyond the int
        // range wrap before lookup.
        return ContentIconMapping.getContentIcon((int) (long) this.getContentType());
    }

    public Boolean getCollected() {
        return collected;
    }

    public void setCollected(Boolean collected) {
        this.collected = collected;
    }

    public Boolean getProblem() {
        return problem;
    }

    public void setProblem(Boolean problem) {
        this.problem = problem;
    }
}
