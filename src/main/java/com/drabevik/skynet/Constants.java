/*
 * Collects the app's shared literal values in one place: status and event strings, site type and
 * report ids, GPS, navigation and map thresholds, key names, voice and country codes, timer and UI
 * delays, unit conversion factors and progress bounds. The class holds no state and runs no code
 * beyond two nested enums, so callers compare against or compute with these fields directly.
 * Several string constants share the same text, so a value alone does not say which group it came
 * from; the caller's context decides.
 */
package com.drabevik.skynet;

public class Constants {

    // SITE STATUSES
    public static final String SITE_STATUS_DONE = "done";
    public static final String SITE_STATUS_SKIP = "skip";
    public static final String SITE_STATUS_NO_STATUS= "";

    // PLAN STATUSES
    public static final String PLAN_STATUS_COLLECTIONS_DONE = "done";
    public static final String PLAN_STATUS_COLLECTIONS_UNDONE = "unDone";
    public static final String PLAN_STATUS_COLLECTIONS_SKIPPED = "skipped";
    public static final String PLAN_STATUS_DUMPS_DONE = "dumpsDone";

    public static final String PLAN_DEPO_COUNT = "deposCount";
    public static final String PLAN_COLLECTION_SITE_COUNT = "collectionsSitesCount";

    public static final String PLAN_NO_STATUS= "";
    public static final String PLAN_DONE = "done";
    public static final String PLAN_EXECUTED_BY_OTHER = "executed_by_other";
    public static final String PLAN_INCOMPLETE = "incomplete";

    // Traffic events values
    public static final String EVENT_BEGIN = "begin";
    public static final String EVENT_REPORT = "report";
    public static final String EVENT_WEIGHT = "weight";
    public static final String EVENT_PAUSE = "pause";
    public static final String EVENT_RESUME = "resume";
    public static final String EVENT_TERMINATE = "terminate";
    public static final String EVENT_END = "end";
    public static final String EVENT_DEPART = "depart";
    public static final String EVENT_ARRIVE = "arrive";
    public static final String EVENT_SKIP = "skip";
    public static final String EVENT_ADDITIONAL = "additional";
    public static final String EVENT_DONE = "done";
    public static final String EVENT_LIFT = "lift";

    // GPS details
    public static final int GPS_LATITUDE_MIN_ACCURACY = 50;
    public static final int GPS_LONGITUDE_MIN_ACCURACY = 50;
    public static final int LIFT_EVENT_MIN_DISTANCE = 100;
    public static final long ARRIVE_DEPART_MIN_DISTANCE = 50;

    // navigation related constants
    public static final int NAVIGATION_REACHED_DESTINATION_MAX = 25;
    public static final int NAVIGATION_REACHED_DESTINATION_MIN = 0;
    public static final int NAVIGATION_INFO_MAX_DISTANCE = 100000;

    // other navi or map details
    public static final float MAP_NO_TILT = 0F;                 // NO tilt
    public static final float MAP_DEFAULT_TILT = 65F;           // default tilt value
    public static final double MAP_DEFAULT_ZOOM_LEVEL = 12D;    // default zoom level
    /**
     * Selecting a site zooms five levels closer than the default, 17 against 12.
     */
    public static final double MAP_SITE_SELECTED_ZOOM_LEVEL = 17D;    // zoom level if site is selected
    public static final int MAP_RESIZING_DURATION = 250;        // in milliseconds
    public static final int SITE_PANEL_CLOSING_TIMEOUT = 2500;  // 2.5 seconds
    public static final int SITE_PANEL_CLOSING_ANIMATION_TIME = 4000;  // 4 seconds

    // Tokens
    public static final String TOKEN = "token";
    public static final String EXTRA_DATA_PERSISTENT_TOKEN = "PERSISTENT_TOKEN";
    public static final String USER_ID = "userId";
    public static final String KEY_TYPE_NORMAL = "NORMAL_KEY";
    public static final String APP_PREFERENCE = "PREFERENCE";
    public static final String IS_FIRST_RUN_KEY = "isFirstRun";
    public static final String MAP_INSTALLED_KEY = "mapInstalled";
    public static final String MAP_UNINSTALL_NEEDED_KEY = "mapUninstallNeeded";
    public static final String DATABASE_UPDATE_NEEDED_KEY = "databaseUpdateNeeded";
    public static final String MANUAL_FILL_LEVEL_REPORTING_KEY = "manualFillLevelReporting";

    // Site types
    public static final int SITE_TYPE_COLLECTION = 1;
    public static final int SITE_TYPE_TERMINAL = 2;
    public static final int SITE_TYPE_DUMP = 5;

    // Report type ids
    public static final int REPORT_ID_FILL_LEVEL = 1;

    public static final int VOICE_NOT_SET = -1;
    public static final String VOICE_ENGLISH = "eng";
    public static final String VOICE_DUTCH = "dut";
    public static final String VOICE_FINNISH = "fin";
    public static final String VOICE_NORWEGIAN = "nor";
    /**
     * Three map frame placements in top-to-bottom order; ordinal() follows this order, 0 for UP to
     * 2 for DOWN.
     */
    public enum MapFramePosition {
        UP, MIDDLE, DOWN
    }

    // Other
    public static final String COUNTRY_FINLAND = "Finland";
    public static final String COUNTRY_NORWAY = "Norway";
    public static final String COUNTRY_NETHERLANDS = "Netherlands";
    public static final String MAP_DISPLAY_COUNTRY_FIN = "Suomi";
    public static final String MAP_DISPLAY_COUNTRY_NED = "Nederland";
    public static final String MAP_DISPLAY_COUNTRY_UK = "United Kingdom";
    public static final String MAP_DISPLAY_COUNTRY_USA = "United States";
    public static final String MAP_DISPLAY_COUNTRY_BEL = "België";
    public static final int HERE_MAP_COUNTRY_ID_FIN = 1221;
    public static final int HERE_MAP_COUNTRY_ID_NED = 1212;
    public static final int HERE_MAP_COUNTRY_ID_ENG = 121000;
    public static final int HERE_MAP_COUNTRY_ID_US = 1000;
    public static final int HERE_MAP_COUNTRY_ID_BEL = 1213;

    /**
     * 7 days × 24 h × 60 min × 60 s × 1000 ms = 604,800,000; the L suffix makes it a long,
     * although the value would also fit in an int.
     */
    public static final long ONE_WEEK_IN_MILLISECONDS = 604800000L;

    /**
     * Delays in milliseconds written as seconds × 1000, so TIMER_DELAY_BT_RECONNECT is 8 s and the
     * long driving-dialog delay, 120*1000, is 2 minutes against 25 s for the normal one.
     */
    public static final int TIMER_DELAY_GPS_WAIT = 2*1000;
    public static final int TIMER_DELAY_BT_RECONNECT= 8*1000;
    public static final int TIMER_DELAY_GPS_UPLOAD= 7*1000;
    public static final int TIMER_DELAY_NAVIGATION_INFO= 2*1000;
    public static final int TIMER_DELAY_START_DRIVING_DIALOG= 25*1000;
    public static final int TIMER_DELAY_START_DRIVING_DIALOG_LONG = 120*1000;


    public static final int SNACKBAR_TYPE_INFO = 0;
    public static final int SNACKBAR_TYPE_WARNING = 2;
    public static final int SNACKBAR_TYPE_ERROR = 3;

    // Snackbar static attrs
    public static final int SNACKBAR_DURATION = 7000;
    public static final int SNACKBAR_TEXT_MAX_LINES = 2;
    public static final int SNACKBAR_TEXT_SIZE = 30;
    public static final int SITE_LIST_AUTO_SCROLL_DELAY = 100;
    public static final int SITE_LIST_AUTO_SCROLL_DEFAULT_POSITION = 5;

    public enum UploadType {
        PE_ONLY, EVENTS, TRACES, REFRESH_TOKEN
    }

    public static final int REPORT_PHOTO = 1;
    public static final int REPORT_PHOTO_THUMBNAIL_DELAY = 1100;
    public static final int REPORTING_DEFAULT_CONTAINERS_AMOUNT = 1;

    /**
     * Multiply by the factor to convert; for example 5 km × 0.621371 = 3.106855 mi.
     * metersToMilesFraction equals kilometersToMilesFraction / 1000, and poundsToGramsFraction
     * equals poundsToKilogramsFraction × 1000.
     */
    public static final double metersToYardsFraction = 1.09361;
    public static final double kilometersToMilesFraction = 0.621371;
    public static final double metersToMilesFraction = 0.000621371;
    public static final double metersToFeetFraction = 3.28084;
    /**
     * Close to 1 / 0.453592, so a round trip through both factors lands near but not exactly on
     * the start value: 10 kg × 2.20462 = 22.0462 lb, and 22.0462 × 0.453592 ≈ 9.99998 kg.
     */
    public static final double kilogramsToPoundsFraction = 2.20462;
    public static final double poundsToKilogramsFraction = 0.453592;
    public static final double poundsToGramsFraction = 453.592;

    public static final int UNIT_SYSTEM_METRIC = 0;
    public static final int UNIT_SYSTEM_IMPERIAL_UK = 1;
    public static final int UNIT_SYSTEM_IMPERIAL_US = 2;

    public static final int PROGRESS_ZERO = 0;
    public static final int PROGRESS_DONE = 100;
    public static final int PROGRESS_TASK_LENGTH = 15;

    public static final int PROGRESS_BAR_HIDING_TIMEOUT = 2000;
}
