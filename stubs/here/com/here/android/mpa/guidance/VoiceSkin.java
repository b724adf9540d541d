// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.guidance;

/** A downloaded voice package. */
public class VoiceSkin {
    private final long id;

    VoiceSkin(long id) {
        this.id = id;
    }
}
