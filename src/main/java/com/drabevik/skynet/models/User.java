/*
 * User profile fields bound from JSON. These include the customer id, a list of feature ids, and
 * preferences such as language, timezone, units and date format.
 */
package com.drabevik.skynet.models;

import java.util.List;

public class User {
    public int id;
    public String status;
    public String country;
    public String email;
    public List<Integer> features;
    public String timezone;
    public String units;
    public String language;
    public String firstName;
    public String lastName;
    public String username;
    public int customer;
    public String dateFormat;
    public String unitPresentation;
    public int nokiaMapId;
}
