// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.mapping;

import com.here.android.mpa.common.Image;

/** The marker that shows the device's own position. */
public class PositionIndicator {
    private Image marker;
    private boolean visible;

    PositionIndicator() {
    }

    public void setMarker(Image marker) {
        this.marker = marker;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
