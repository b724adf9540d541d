// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.guidance;

/** Voice settings of the navigation. */
public class VoiceGuidanceOptions {
    private VoiceSkin voiceSkin;

    VoiceGuidanceOptions() {
    }

    public NavigationManager.Error setVoiceSkin(VoiceSkin voiceSkin) {
        this.voiceSkin = voiceSkin;
        return NavigationManager.Error.NONE;
    }
}
