/*
 * Maps a numeric skip reason to the string resource that holds its title.
 */
package com.drabevik.skynet.helpers;

import com.drabevik.skynet.R;

public abstract class SkipReasonResolver {

    public static int getSkipReasonTitle(long reason) {
        // Only ids 6 through 16 have titles; the long is narrowed to int before the switch.
        switch ((int) reason) {
            case 6:
                return R.string.reason_blocked;
            case 7:
                return R.string.reason_locked;
            case 8:
                return R.string.reason_broken;
            case 9:
                return R.string.reason_finding_site;
            case 10:
                return R.string.reason_missing;
            case 11:
                return R.string.reason_contamination;
            case 12:
                return R.string.reason_time;
            case 13:
                return R.string.reason_other;
            case 14:
                return R.string.reason_cleaning;
            case 15:
                return R.string.reason_maintenance;
            case 16:
                return R.string.reason_water;
        }

        // Any other id returns 0, which is never a valid Android resource id, so callers must
        // check for it before looking the string up.
        return 0;
    }
}
