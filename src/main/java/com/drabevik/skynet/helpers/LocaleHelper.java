/*
 * Derives locale-dependent settings. A HERE offline map id and a unit system come from the
 * device's default locale, and a navigation voice name comes from the current user's country in
 * StateManager. getFormattedDistance turns a distance into display text for one of those unit
 * systems. Countries are matched by exact name strings, so any other spelling or language falls to
 * the switch's default.
 */
package com.drabevik.skynet.helpers;

import android.util.Log;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.events.LocaleErrorEvent;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocaleHelper {
    private static final String TAG = "LocaleHelper";

    public static int getHereMapIdByCurrentCountry() {
        // getDisplayCountry names the country in the default locale's language, so the match
        // depends on language as well as region. fi_FI gives "Suomi" and en_US gives "United
        // States", while en_FI gives "Finland", which reaches the default branch.
        String country = Locale.getDefault().getDisplayCountry();
        Log.d(TAG, "Current display country is " + country);
        int mapId = 0;

        switch (country) {
            case "United States":
                Log.d(TAG, "US detected");
                mapId = Constants.HERE_MAP_COUNTRY_ID_US;
                break;
            case "Suomi":
                Log.d(TAG, "Finland detected");
                mapId = Constants.HERE_MAP_COUNTRY_ID_FIN;
                break;
            case "United Kingdom":
                Log.d(TAG, "UK detected");
                mapId = Constants.HERE_MAP_COUNTRY_ID_ENG;
                break;
            case "Nederland":
                Log.d(TAG, "Netherlands detected");
                mapId = Constants.HERE_MAP_COUNTRY_ID_NED;
                break;
            case "België":
                Log.d(TAG, "Belgium detected");
                mapId = Constants.HERE_MAP_COUNTRY_ID_BEL;
                break;
            // An unsupported country keeps mapId at 0, the value MapDownloader treats as an
            // undefined map id. It also posts a LocaleErrorEvent carrying the display name.
            default:
                Log.e(TAG, "No offline map support for the current country: " + country);
                EventBus.getDefault().post(new LocaleErrorEvent(country));
                break;
        }

        return mapId;
    }

    public static String getVoiceNameBasedOnCurrentCustomer() {
        // Unlike the other methods, this one reads English country names from the user profile. A
        // null country would throw NullPointerException at the switch.
        String country = StateManager.getInstance().getCurrentUser().getCountry();
        String voiceName;

        switch (country) {
            case "Finland":
                voiceName = "fin";
                break;
            case "Norway":
                voiceName = "nor";
                break;
            case "Netherlands":
                voiceName = "dut";
                break;
            default:
                voiceName = "eng";
                break;
        }

        return voiceName;
    }

    public static int getUsedUnitSystem() {
        String country = Locale.getDefault().getDisplayCountry();
        int unitSystem;

        // Only English display names match here. For example, an en_GB device gets the UK system
        // and any other locale gets metric.
        switch (country) {
            case "United States":
                unitSystem = Constants.UNIT_SYSTEM_IMPERIAL_US;
                break;
            case "United Kingdom":
                unitSystem = Constants.UNIT_SYSTEM_IMPERIAL_UK;
                break;
            default:
                unitSystem = Constants.UNIT_SYSTEM_METRIC;
                break;
        }

        return unitSystem;
    }

    /**
     * Metric output treats distance as metres: 999 gives "999 m" and 1500 gives "1.5 km".
     * String.format uses the default locale, so the decimal separator can be a comma. An unknown
     * unitSystem returns the empty string.
     */
    public static String getFormattedDistance(int unitSystem, long distance) {
        String formattedDistance = "";
        switch (unitSystem) {
            case Constants.UNIT_SYSTEM_METRIC:
                if (distance >= 1000) {
                    formattedDistance = String.format("%.1f", (float)distance / 1000f) + " km";
                } else {
                    formattedDistance = String.valueOf(distance) + " m";
                }
                break;
            case Constants.UNIT_SYSTEM_IMPERIAL_UK:
                // Below 915, distance is shown in yards. 914 gives "1000 yd", while 915 gives 0.57
                // mi, shown as "0.6 mi".
                if (distance >= 915) {
                    formattedDistance = String.format("%.1f", distance * 0.000621371f) + " mi";
                } else {
                    formattedDistance = String.format("%.0f", distance * 1.09361f) + " yd";
                }
                break;
            case Constants.UNIT_SYSTEM_IMPERIAL_US:
                // The feet cutoff works the same way: 304 gives "997 ft" and 305 gives "0.2 mi".
                if (distance >= 305) {
                    formattedDistance = String.format("%.1f", distance * 0.000621371f) + " mi";
                } else {
                    formattedDistance = String.format("%.0f", distance * 3.28084f) + " ft";
                }
                break;
        }

        return formattedDistance;
    }
}
