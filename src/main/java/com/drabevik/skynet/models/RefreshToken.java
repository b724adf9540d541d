/*
 * Wraps one refresh token string in an object with a refreshToken field.
 */
package com.drabevik.skynet.models;

public class RefreshToken {
    public String refreshToken;

    public RefreshToken(String token) {
        this.refreshToken = token;
    }
}
