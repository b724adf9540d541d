/*
 * Checks that ImageCreator.getSiteMarker returns a different object for true than for false, so
 * the marker depends on the flag passed in each call.
 */
package com.drabevik.skynet.helpers;

import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map marker images. */
@RunWith(RobolectricTestRunner.class)
public class ImageCreatorTest {

    @Test
    public void theSiteMarkerFollowsTheFlagOfEachCall() {
        assertNotSame(ImageCreator.getSiteMarker(true), ImageCreator.getSiteMarker(false));
    }
}
