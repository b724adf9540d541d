/*
 * Plain holder for one VEHICLE row: a nullable key, name and registration text, and nullable float
 * dimensions and weight limit, set through constructors or setters. getFriendlyName builds a
 * display label from the two text fields.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "VEHICLE".
 */
public class Vehicle {

    /**
     * This is the row key; VehicleDao fills it with the SQLite row id after an insert.
     */
    private Long id;
    private String name;
    private String registration;
    private Float height;
    private Float width;
    private Float length;
    private Float maxWeight;

    public Vehicle() {
    }

    public Vehicle(Long id) {
        this.id = id;
    }

    public Vehicle(Long id, String name, String registration, Float height, Float width, Float length, Float maxWeight) {
        this.id = id;
        this.name = name;
        this.registration = registration;
        this.height = height;
        this.width = width;
        this.length = length;
        this.maxWeight = maxWeight;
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

    public String getRegistration() {
        return registration;
    }

    public void setRegistration(String registration) {
        this.registration = registration;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getWidth() {
        return width;
    }

    public void setWidth(Float width) {
        this.width = width;
    }

    public Float getLength() {
        return length;
    }

    public void setLength(Float length) {
        this.length = length;
    }

    public Float getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(Float maxWeight) {
        this.maxWeight = maxWeight;
    }

    /**
     * Joins the non-null parts with one space. For example, name "Truck" and registration "AB123"
     * give "Truck AB123", registration alone gives "AB123", and when both are null the result is
     * an empty string rather than null.
     */
    public String getFriendlyName() {
        String vehicleName = "";
        if(this.name != null)
            vehicleName += this.name;
        if(this.registration != null)
            vehicleName += this.name != null ? " " + this.registration : this.registration;

        return vehicleName;
    }

}
