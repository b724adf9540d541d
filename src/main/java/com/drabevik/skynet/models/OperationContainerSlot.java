/*
 * Slot record within plan operation data, holding an OperationContainer rather than a Container.
 */
package com.drabevik.skynet.models;

public class OperationContainerSlot {
    public int id;
    public int site;
    public String name;
    public int contentType;
    public OperationContainer container;
    public int fillLevel;
}
