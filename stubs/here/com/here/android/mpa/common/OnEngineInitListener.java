// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

public interface OnEngineInitListener {
    enum Error { NONE }

    void onEngineInitializationCompleted(Error error);
}
