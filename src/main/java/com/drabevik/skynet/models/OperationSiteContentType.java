/*
 * Fill state of one content type at one site within a plan operation. It lists the
 * OperationContainerSlot entries holding that content.
 */
package com.drabevik.skynet.models;

import java.util.Date;
import java.util.List;

public class OperationSiteContentType {
    public int contentType;
    public int id;
    public int site;
    public int customer;
    public int fillLevel;
    public Date dateWhenFull;
    public int fillUpTime;
    public List<OperationContainerSlot> containerSlots;
    public String contentTypeName;
}
