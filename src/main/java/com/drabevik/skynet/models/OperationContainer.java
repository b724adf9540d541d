/*
 * Container record as it appears inside plan operation data, binding id directly.
 */
package com.drabevik.skynet.models;

public class OperationContainer {
    public int id;
    public String serial;
    public int site;
    public int containerSlot;
    public int siteContentType;
    public String customerKey;
    public int type;
}
