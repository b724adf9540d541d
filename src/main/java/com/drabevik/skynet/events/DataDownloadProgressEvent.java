/*
 * Holds one public integer progress value passed to its constructor.
 */
package com.drabevik.skynet.events;

public class DataDownloadProgressEvent {
    public int progress = 0;

    public DataDownloadProgressEvent(int progress) {
        this.progress = progress;
    }
}
