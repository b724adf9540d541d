/*
 * Fill level, fill-up time and expected full date of one content type at one site.
 */
package com.drabevik.skynet.models;

import java.util.Date;

public class SiteContentType {
    public int contentType;
    public String contentTypeName;
    public int id;
    public int site;
    public int customer;
    public int fillLevel;
    public Date dateWhenFull;
    public int fillUpTime;
}
