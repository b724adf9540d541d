/*
 * Describes one report reason: id, title, description and an int image value.
 */
package com.drabevik.skynet.models;

public class ReportCategory {
    public String reasonDescription;
    public int reasonImage;
    public String reasonTitle;
    public int reasonId;
}
