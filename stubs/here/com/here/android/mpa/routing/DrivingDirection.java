// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

/** Direction along a road element, relative to its forward direction. */
public enum DrivingDirection { DIR_FORWARD, DIR_BACKWARD }
