// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.ViewObject;

/** Something the app adds to a Map. */
public abstract class MapObject extends ViewObject {
    public enum Type { MARKER, POLYGON, POLYLINE, ROUTE }

    public abstract Type getType();
}
