// Stand-in for the HERE Android SDK 3.x (not the real SDK): only what the app calls.
package com.here.android.mpa.common;

import android.graphics.Bitmap;

import java.io.IOException;

/** An icon: a drawable resource id or a bitmap. */
public class Image {
    private int resourceId;
    private Bitmap bitmap;

    public Image() {
    }

    public void setImageResource(int resourceId) throws IOException {
        this.resourceId = resourceId;
        this.bitmap = null;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.resourceId = 0;
    }
}
