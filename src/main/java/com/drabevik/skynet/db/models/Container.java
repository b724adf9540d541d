/*
 * Plain holder for one container record: seven nullable boxed fields, set through one of three
 * constructors or the setters and read through the getters. ContainerDao copies these fields to
 * and from the CONTAINER table by position, so the field set here and the column list there have
 * to stay in step.
 */
package com.drabevik.skynet.db.models;

public class Container {

    /**
     * A null id means the object has no key yet: ContainerDao.hasKey returns false, and after an
     * insert ContainerDao.updateKeyAfterInsert stores the new row id here.
     */
    private Long id;
    private Long type;
    /**
     * The capitalised name is used as-is in ContainerDao.Properties, so renaming it means changing
     * that property name too.
     */
    private Long SiteContentTypeId;
    private Long containerSlotId;
    private String serial;
    private String customerKey;
    private Long siteId;

    public Container() {
    }

    public Container(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches cursor columns 0 to 6, which is the order ContainerDao.readEntity
     * passes them in; reordering parameters silently swaps values on load.
     */
    public Container(Long id, Long type, Long SiteContentTypeId, Long containerSlotId, String serial, String customerKey, Long siteId) {
        this.id = id;
        this.type = type;
        this.SiteContentTypeId = SiteContentTypeId;
        this.containerSlotId = containerSlotId;
        this.serial = serial;
        this.customerKey = customerKey;
        this.siteId = siteId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getSiteContentTypeId() {
        return SiteContentTypeId;
    }

    public void setSiteContentTypeId(Long SiteContentTypeId) {
        this.SiteContentTypeId = SiteContentTypeId;
    }

    public Long getContainerSlotId() {
        return containerSlotId;
    }

    public void setContainerSlotId(Long containerSlotId) {
        this.containerSlotId = containerSlotId;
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

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

}
