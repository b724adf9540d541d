/*
 * Plain data holder for one row of the CONTAINER_TYPE table; ContainerTypeDao fills it from cursor
 * rows and reads it through the getters when binding SQL statements.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "CONTAINER_TYPE".
 */
public class ContainerType {

    /**
     * Primary key. It stays null on a new object until ContainerTypeDao stores the inserted row id
     * here.
     */
    private Long id;
    private String name;
    private Long containerId;

    public ContainerType() {
    }

    public ContainerType(Long id) {
        this.id = id;
    }

    public ContainerType(Long id, String name, Long containerId) {
        this.id = id;
        this.name = name;
        this.containerId = containerId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getContainerId() {
        return containerId;
    }

    public void setContainerId(Long containerId) {
        this.containerId = containerId;
    }

}
