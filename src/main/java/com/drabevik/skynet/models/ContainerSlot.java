/*
 * A slot at a site that may hold a container, with its content type and fill level.
 */
package com.drabevik.skynet.models;

import com.drabevik.skynet.helpers.ContentIconMapping;

public class ContainerSlot {
    public int id;
    public int site;
    public String name;
    public int contentType;
    public Container container;
    public int fillLevel;

    /**
     * Looks up the icon value for the numeric contentType through ContentIconMapping.
     */
    public int getContentTypeIcon() {
        return ContentIconMapping.getContentIcon(contentType);
    }
}
