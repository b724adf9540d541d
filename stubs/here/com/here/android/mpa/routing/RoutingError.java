// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.routing;

public enum RoutingError { NONE, VIOLATES_OPTIONS, NETWORK_COMMUNICATION, ROUTING_CANCELLED }
