/*
 * Holds one integer user id, set by its only constructor.
 */
package com.drabevik.skynet.events;

public class UserIdEvent {
    public int userId;

    public UserIdEvent(int userId) {
        this.userId = userId;
    }
}
