/*
 * Maps a HERE maneuver turn to the drawable id of its arrow icon. When isNightMode is true it
 * picks the night variant, whose name ends in _d. UNDEFINED and any turn without a case give 0,
 * which is never a valid Android resource id, so callers can test for it before loading an icon.
 */
package com.drabevik.skynet.helpers;

import com.drabevik.skynet.R;
import com.here.android.mpa.routing.Maneuver;

public abstract class ManeuverHelper {
    public static int getTurnImageResourceId(Maneuver.Turn maneuverTurn, boolean isNightMode) {
        // Switching on a null enum throws NullPointerException, so maneuverTurn must not be null.
        switch (maneuverTurn) {
            case UNDEFINED:
                return 0;
            // RETURN is the only case with a named drawable; the other cases use numbered icons.
            case RETURN:
                return isNightMode
                        ? R.drawable.maneuver_return_d
                        : R.drawable.maneuver_return;
            case NO_TURN:
                return isNightMode
                        ? R.drawable.maneuver_icon_02_d
                        : R.drawable.maneuver_icon_02;
            // Icon numbers are set per case rather than by enum order. KEEP_MIDDLE through
            // HEAVY_LEFT use 09 to 13, and the right turns use 05 to 08, with QUITE_RIGHT on 08
            // and HEAVY_RIGHT on 07. Check each case before renaming drawables.
            case KEEP_MIDDLE:
                return isNightMode
                        ? R.drawable.maneuver_icon_09_d
                        : R.drawable.maneuver_icon_09;
            case KEEP_LEFT:
                return isNightMode
                        ? R.drawable.maneuver_icon_10_d
                        : R.drawable.maneuver_icon_10;
            case LIGHT_LEFT:
                return isNightMode
                        ? R.drawable.maneuver_icon_11_d
                        : R.drawable.maneuver_icon_11;
            case QUITE_LEFT:
                return isNightMode
                        ? R.drawable.maneuver_icon_12_d
                        : R.drawable.maneuver_icon_12;
            case HEAVY_LEFT:
                return isNightMode
                        ? R.drawable.maneuver_icon_13_d
                        : R.drawable.maneuver_icon_13;
            case KEEP_RIGHT:
                return isNightMode
                        ? R.drawable.maneuver_icon_05_d
                        : R.drawable.maneuver_icon_05;
            case LIGHT_RIGHT:
                return isNightMode
                        ? R.drawable.maneuver_icon_06_d
                        : R.drawable.maneuver_icon_06;
            case QUITE_RIGHT:
                return isNightMode
                        ? R.drawable.maneuver_icon_08_d
                        : R.drawable.maneuver_icon_08;
            case HEAVY_RIGHT:
                return isNightMode
                        ? R.drawable.maneuver_icon_07_d
                        : R.drawable.maneuver_icon_07;
            // The roundabout cases follow a pattern: ROUNDABOUT_n uses icon 19 + n, so
            // ROUNDABOUT_1 gives 20 and ROUNDABOUT_12 gives 31.
            case ROUNDABOUT_1:
                return isNightMode
                        ? R.drawable.maneuver_icon_20_d
                        : R.drawable.maneuver_icon_20;
            case ROUNDABOUT_2:
                return isNightMode
                        ? R.drawable.maneuver_icon_21_d
                        : R.drawable.maneuver_icon_21;
            case ROUNDABOUT_3:
                return isNightMode
                        ? R.drawable.maneuver_icon_22_d
                        : R.drawable.maneuver_icon_22;
            case ROUNDABOUT_4:
                return isNightMode
                        ? R.drawable.maneuver_icon_23_d
                        : R.drawable.maneuver_icon_23;
            case ROUNDABOUT_5:
                return isNightMode
                        ? R.drawable.maneuver_icon_24_d
                        : R.drawable.maneuver_icon_24;
            case ROUNDABOUT_6:
                return isNightMode
                        ? R.drawable.maneuver_icon_25_d
                        : R.drawable.maneuver_icon_25;
            case ROUNDABOUT_7:
                return isNightMode
                        ? R.drawable.maneuver_icon_26_d
                        : R.drawable.maneuver_icon_26;
            case ROUNDABOUT_8:
                return isNightMode
                        ? R.drawable.maneuver_icon_27_d
                        : R.drawable.maneuver_icon_27;
            case ROUNDABOUT_9:
                return isNightMode
                        ? R.drawable.maneuver_icon_28_d
                        : R.drawable.maneuver_icon_28;
            case ROUNDABOUT_10:
                return isNightMode
                        ? R.drawable.maneuver_icon_29_d
                        : R.drawable.maneuver_icon_29;
            case ROUNDABOUT_11:
                return isNightMode
                        ? R.drawable.maneuver_icon_30_d
                        : R.drawable.maneuver_icon_30;
            case ROUNDABOUT_12:
                return isNightMode
                        ? R.drawable.maneuver_icon_31_d
                        : R.drawable.maneuver_icon_31;
            // Reached by any Turn constant not listed above; like UNDEFINED, it yields 0.
            default:
                return 0;
        }
    }
}
