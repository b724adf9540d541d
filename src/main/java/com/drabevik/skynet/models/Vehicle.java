/*
 * Vehicle record with name, registration, weight and size limits, plus a helper that builds a
 * display label.
 */
package com.drabevik.skynet.models;

public class Vehicle {
    public String registration;
    public int id;
    public String name;
    public float maxWeight;
    public float width;
    public float height;
    public float length;

    /**
     * Joins the non-null parts with a space. Name "Truck" and registration "AB123" give "Truck
     * AB123", one part alone gives just that part, and neither gives an empty string.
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
