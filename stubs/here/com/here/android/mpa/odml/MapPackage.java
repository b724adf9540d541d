// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.odml;

/** The root of the map package tree; the app only passes it along. */
public class MapPackage {
    MapPackage() {
    }
}
