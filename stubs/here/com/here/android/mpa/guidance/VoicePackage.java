// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.guidance;

/** A voice package of the catalog: id, language (MARC code) and name. */
public class VoicePackage {
    private final long id;
    private final String marcCode;
    private final String name;

    VoicePackage(long id, String marcCode, String name) {
        this.id = id;
        this.marcCode = marcCode;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getMarcCode() {
        return marcCode;
    }

    public String getName() {
        return name;
    }
}
