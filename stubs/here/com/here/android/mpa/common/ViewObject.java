// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

/** Base of everything the map shows; all objects here are added by the app. */
public abstract class ViewObject {
    public enum Type { USER_OBJECT }

    public Type getBaseType() {
        return Type.USER_OBJECT;
    }
}
