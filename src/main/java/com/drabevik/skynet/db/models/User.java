/*
 * Holds one user's profile in memory: a numeric id, a customer number, name and email strings, and
 * string fields for timezone, country, language, status, date format, units and unit presentation.
 * UserDao copies each field to and from a USER row by position.
 */
package com.drabevik.skynet.db.models;

/**
 * Entity mapped to table "USER".
 */
public class User {

    /**
     * Maps to a column named ID rather than _id. A null id on insert lets SQLite assign the next
     * row id, which UserDao then writes back here.
     */
    private Long id;
    /**
     * Stored as a plain number; UserDao's schema declares no foreign key for it.
     */
    private Long customer;
    private String username;
    private String firstName;
    private String lastName;
    private String email;
    private String timezone;
    private String country;
    private Long nokiaMapId;
    private String language;
    /**
     * Free text; nothing here restricts it to a fixed set of values.
     */
    private String status;
    private String dateFormat;
    /**
     * Kept as a string with no parsing or validation in this class, and stored unchanged as TEXT.
     */
    private String units;
    private String unitPresentation;

    public User() {
    }

    public User(Long id) {
        this.id = id;
    }

    /**
     * Takes fourteen arguments in the exact column order UserDao.readEntity reads. Adding a field
     * means adding it in the same slot there, in both bindValues methods and in createTable.
     */
    public User(Long id, Long customer, String username, String firstName, String lastName, String email, String timezone, String country, Long nokiaMapId, String language, String status, String dateFormat, String units, String unitPresentation) {
        this.id = id;
        this.customer = customer;
        this.username = username;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.timezone = timezone;
        this.country = country;
        this.nokiaMapId = nokiaMapId;
        this.language = language;
        this.status = status;
        this.dateFormat = dateFormat;
        this.units = units;
        this.unitPresentation = unitPresentation;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCustomer() {
        return customer;
    }

    public void setCustomer(Long customer) {
        this.customer = customer;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public Long getNokiaMapId() {
        return nokiaMapId;
    }

    public void setNokiaMapId(Long nokiaMapId) {
        this.nokiaMapId = nokiaMapId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(String dateFormat) {
        this.dateFormat = dateFormat;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnitPresentation() {
        return unitPresentation;
    }

    public void setUnitPresentation(String unitPresentation) {
        this.unitPresentation = unitPresentation;
    }

}
