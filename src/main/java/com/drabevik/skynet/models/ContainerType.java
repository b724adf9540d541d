/*
 * Plain record of a container type: id, name and volume.
 */
package com.drabevik.skynet.models;

public class ContainerType {
    public int id;
    public String name;
    public int volume;
}
