/*
 * Holds just the exp claim of a token, stored as a long.
 */
package com.drabevik.skynet.models;

public class Claims {
    public long exp;
}
