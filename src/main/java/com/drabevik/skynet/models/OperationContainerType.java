/*
 * Container type within plan operation data: id, name and volume.
 */
package com.drabevik.skynet.models;

public class OperationContainerType {
    public int id;
    public String name;
    public int volume;
}
