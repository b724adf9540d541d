/*
 * Holds a Session found under the key session in a reply.
 */
package com.drabevik.skynet.models;

public class SessionWrapper {
    public Session session;
}
