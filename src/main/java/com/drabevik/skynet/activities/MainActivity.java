/*
 * Runs the driver's main screen: it gates use behind a stored sign-in token, lists plans, and
 * executes a plan on a HERE map with turn-by-turn navigation, Bluetooth scale lifts and photo
 * reports. Each onPostResume calls handleToken. With no token it launches the sign-in activity;
 * otherwise it checks runtime permissions, initializes the map fragment (whose init callback
 * registers the network receiver) and opens the plans view. Most other behaviour arrives as
 * EventBus events, registered in onCreate, that update progress panels, navigation widgets and
 * snackbars or write plan-execution records through DataMaster and ModelToDbConverter. State is
 * shared through the StateManager and MapHandler singletons, the injected DaoSession and the
 * "PREFERENCE" shared preferences holding the token, user id and map flags.
 */
package com.drabevik.skynet.activities;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.adapters.PlanSitesAdapter;
import com.drabevik.skynet.adapters.PlansAdapter;
import com.drabevik.skynet.adapters.ReportCategoryAdapter;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.customLayouts.CustomDrawerLayout;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.databaseHandlers.ModelToDbConverter;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.PlanExecution;
import com.drabevik.skynet.events.AutoStartEvent;
import com.drabevik.skynet.events.ConnectivityEvent;
import com.drabevik.skynet.events.DataDownloadProgressEvent;
import com.drabevik.skynet.events.DataLoadingEvent;
import com.drabevik.skynet.events.DisableCenteringEvent;
import com.drabevik.skynet.events.GPSLocationEvent;
import com.drabevik.skynet.events.LiftEvent;
import com.drabevik.skynet.events.LocaleErrorEvent;
import com.drabevik.skynet.events.MapAvailableEvent;
import com.drabevik.skynet.events.MapCenteringEvent;
import com.drabevik.skynet.events.MapLoadingProgressEvent;
import com.drabevik.skynet.events.MapUninstalledEvent;
import com.drabevik.skynet.events.MarkerClickedEvent;
import com.drabevik.skynet.events.NavigationErrorEvent;
import com.drabevik.skynet.events.NavigationInfoEvent;
import com.drabevik.skynet.events.NearSiteEvent;
import com.drabevik.skynet.events.PeStatusEvent;
import com.drabevik.skynet.events.ReRouteEvent;
import com.drabevik.skynet.events.RouteOptionsErrorEvent;
import com.drabevik.skynet.events.RoutingErrorEvent;
import com.drabevik.skynet.events.ScaleConnectionEvent;
import com.drabevik.skynet.events.TokenExpiredEvent;
import com.drabevik.skynet.events.TrafficEnabledEvent;
import com.drabevik.skynet.events.UploadSuccessfullEvent;
import com.drabevik.skynet.events.VehicleStopEvent;
import com.drabevik.skynet.events.VoiceLoadingProgressEvent;
import com.drabevik.skynet.events.VoiceSkinErrorEvent;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.helpers.AnimationHelper;
import com.drabevik.skynet.helpers.ImageCreator;
import com.drabevik.skynet.helpers.LocaleHelper;
import com.drabevik.skynet.helpers.ManeuverHelper;
import com.drabevik.skynet.helpers.PlanExecutionObjectCreator;
import com.drabevik.skynet.helpers.SnackbarCreator;
import com.drabevik.skynet.loaders.DataLoader;
import com.drabevik.skynet.mapHandlers.HereMapGestureListener;
import com.drabevik.skynet.mapHandlers.MapHandler;
import com.drabevik.skynet.models.Location;
import com.drabevik.skynet.models.ReportCategory;
import com.drabevik.skynet.networkManagers.BTManager;
import com.drabevik.skynet.networkManagers.NetworkStateReceiver;
import com.drabevik.skynet.stateManagers.StateManager;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.OnEngineInitListener;
import com.here.android.mpa.mapping.SupportMapFragment;
import com.here.android.mpa.routing.Maneuver;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adapters and fragments call back into this activity through the listener interfaces below, so
 * plan cards, site list rows and report category tiles all end up in methods of this class.
 */
public class MainActivity extends FragmentActivity implements              //
        NavigationView.OnNavigationItemSelectedListener,                //
        PlansAdapter.PlanCardClickListener,                             //
        PlanSitesAdapter.SiteListItemClickListener,                     //
        ReportCategoryAdapter.ReportCategoryGridItemClickListener,      //
        ActivityCompat.OnRequestPermissionsResultCallback               //
{


    private static final String TAG = "MainActivity";
    private SupportMapFragment mapFragment = null;
    /**
     * Unit system passed to LocaleHelper when formatting navigation distances; startNavigation
     * reads it from LocaleHelper, so distances shown before the first navigation use 0.
     */
    int usedUnitSystem = 0;
    /**
     * Request codes that tell results apart in onActivityResult; the last one received is kept in
     * resultRequestCode for the following resume.
     */
    private static final int REQUEST_ENABLE_BT = 5;
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final int REQUEST_LOG_IN = 7;


    /**
     * Every entry is checked in checkMapPermissions, and only the ones not yet granted are
     * requested; the map is initialized only once none are missing.
     */
    protected static final String[] PERMISSIONS_NEEDED = {              //
            Manifest.permission.ACCESS_FINE_LOCATION,                   //
            Manifest.permission.ACCESS_COARSE_LOCATION,                 //
            Manifest.permission.WRITE_EXTERNAL_STORAGE,                 //
            Manifest.permission.INTERNET,                               //
            Manifest.permission.ACCESS_NETWORK_STATE,                   //
            Manifest.permission.ACCESS_WIFI_STATE,                      //
            Manifest.permission.BLUETOOTH                               //
    };


    //INSTANCES
    private StateManager stateManagerInstance;
    /**
     * Set in getHandlerInstances and set again inside the map init callback, both from
     * MapHandler.getInstance, so either path yields the same shared handler.
     */
    private MapHandler mapHandlerInstance;
    private BTManager btManagerInstance;

    //INJECTED
    @Inject
    DaoSession daoSession;
    /**
     * Used only by askDataLoaderForUpload, and only when a non-empty token is stored.
     */
    @Inject
    DataLoader dataLoader;

    //FIELDS
    private boolean centerAfterClosingSitePanel = false;
    /**
     * One handler per progress panel, so each panel's delayed hide can be posted and cancelled
     * without touching the others.
     */
    private Handler mapProgressBarHandler = new Handler();
    private Handler voiceProgressBarHandler = new Handler();
    private Handler dataDownloadProgressBarHandler = new Handler();
    /**
     * Stays null until the map engine initializes successfully; onPause unregisters it only when
     * set.
     */
    private NetworkStateReceiver networkStateReceiver = null;
    /**
     * The request whose result came back before this resume, or 0. onPostResume clears it.
     */
    private int resultRequestCode = 0;


    /**
     * Returns the session injected in onCreate; it is null if called before injection has run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }


    //******************************//
    // BUTTERKNIFE FIELD INJECTIONS //
    //******************************//
    @BindView(R.id.sliding_drawer_layout)
    protected CustomDrawerLayout mDrawerLayout;

    @BindView(R.id.center_map_button)
    protected FloatingActionButton centerButton;

    @BindView(R.id.show_traffic_button)
    protected FloatingActionButton trafficButton;

    /**
     * Map download panel: MapLoadingProgressEvent shows and fills it, and mapProgressBarRunnable
     * hides it after the completion timeout.
     */
    @BindView(R.id.map_progress_relative_layout)
    RelativeLayout mapProgressRelative;
    @BindView(R.id.map_progress_bar)
    ProgressBar mapProgressBar;
    @BindView(R.id.map_progress_bar_value_text)
    TextView mapProgressBarValue;
    @BindView(R.id.map_progress_bar_title)
    TextView mapProgressTitle;

    /**
     * Banner shown when MapAvailableEvent reports an update; tapping its button hides it and
     * starts the update.
     */
    @BindView(R.id.map_update_relative)
    RelativeLayout mapUpdateRelative;

    /**
     * Database refresh panel; its bar accumulates DataDownloadProgressEvent increments until it
     * reaches 100.
     */
    @BindView(R.id.db_refresh_progress_relative_layout)
    RelativeLayout dbRefreshProgressRelative;
    @BindView(R.id.db_refresh_progress_bar)
    ProgressBar dbRefreshProgressBar;
    @BindView(R.id.db_refresh_progress_bar_value_text)
    TextView dbRefreshProgressBarValue;
    @BindView(R.id.db_refresh_progress_bar_title)
    TextView dbRefreshProgressTitle;

    /**
     * Voice skin download panel, driven by VoiceLoadingProgressEvent and hidden by
     * voiceProgressBarRunnable.
     */
    @BindView(R.id.voice_progress_relative_layout)
    RelativeLayout voiceProgressRelative;
    @BindView(R.id.voice_progress_bar)
    ProgressBar voiceProgressBar;
    @BindView(R.id.voice_progress_bar_value_text)
    TextView voiceProgressBarValue;
    @BindView(R.id.voice_progress_bar_title)
    TextView voiceProgressTitle;
    /**
     * Spinner shown while a route is computed (WAITING_ROUTE) and hidden when navigation starts or
     * routing is cancelled.
     */
    @BindView(R.id.routing_progress_relative_layout)
    RelativeLayout routingProgressRelative;
    @BindView(R.id.routing_progress_bar)
    ProgressBar routingProgressBar;
    @BindView(R.id.routing_progress_bar_title)
    TextView routingProgressText;

    /**
     * Notice offering the offline map download, shown whenever no installed map is recorded or an
     * uninstall has finished.
     */
    @BindView(R.id.map_notification_relative)
    RelativeLayout mapNotificationRelative;
    /**
     * Format strings that take the integer percentage, used with String.format for both download
     * panels.
     */
    @BindString(R.string.map_download_progress_value)
    String mapDownloadProgressValue;

    @BindString(R.string.voice_download_progress_value)
    String voiceDownloadProgressValue;

    /**
     * Turn-by-turn panel: visible only between startNavigation and stopNavigation, filled by
     * NavigationInfoEvent.
     */
    @BindView(R.id.navi_instructions_layout)
    protected RelativeLayout navigationHub;
    @BindView(R.id.navi_next_maneuver_icon)
    protected ImageView nextManeuverIcon;
    @BindView(R.id.navi_text_next_road_name)
    protected TextView nextRoadName;
    @BindView(R.id.distance_to_next_maneuver)
    protected TextView distanceToNextManeuver;
    @BindView(R.id.navi_distance_to_destination)
    protected TextView naviDistanceToDestination;
    @BindView(R.id.navi_duration_to_destination)
    protected TextView naviDurationToDestination;
    @BindView(R.id.navi_eta_to_destination)
    protected TextView navigationEta;
    @BindView(R.id.navi_warning_icon)
    protected ImageView naviWarningIcon;
    @BindView(R.id.navi_warning_text)
    protected TextView naviWarningText;

    /**
     * The map container is resized between the UP, MIDDLE and DOWN positions by moveMapUpwards and
     * moveMapDownwards.
     */
    @BindView(R.id.map_actual)
    protected LinearLayout mapActual;
    @BindView(R.id.map_frame)
    protected RelativeLayout mapFrameLayout;
    /**
     * Null until the first showMap call, which sets it to UP before moving the map down; the move
     * methods switch on it.
     */
    private Constants.MapFramePosition currentFramePosition;

    @BindView(R.id.offline_notification_relative)
    RelativeLayout offlineNotificationRelative;

    @BindView(R.id.theme_switch_button)
    protected FloatingActionButton themeSwitchButton;


    //**********************//
    // RUNNABLES            //
    //**********************//
    private Runnable mapProgressBarRunnable = new Runnable() {
        // Removing its own callbacks cancels any other pending post of the same runnable, so
        // several completion events queued at once hide the panel only once.
        @Override
        public void run() {
            mapProgressBarHandler.removeCallbacks(mapProgressBarRunnable);
            mapProgressRelative.setVisibility(View.GONE);
        }
    };

    private Runnable voiceProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            voiceProgressBarHandler.removeCallbacks(voiceProgressBarRunnable);
            voiceProgressRelative.setVisibility(View.GONE);
        }
    };

    /**
     * Besides hiding the panel it resets the bar to 0, which the accumulating
     * DataDownloadProgressEvent handler relies on to start the next refresh from zero.
     */
    private Runnable dataDownloadProgressBarRunnable = new Runnable() {
        @Override
        public void run() {
            dataDownloadProgressBarHandler.removeCallbacks(dataDownloadProgressBarRunnable);
            dbRefreshProgressRelative.setVisibility(View.GONE);
            dbRefreshProgressBar.setProgress(0);
        }
    };


    //**************************//
    // LIFE CYCLE METHODS       //
    //**************************//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the theme is applied before setContentView, injection and view
        // binding come before any handler can touch fields, and event registration comes last,
        // once the views it updates exist.
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate...");

        // The theme has to be chosen before the layout is inflated; switchTheme relies on this by
        // calling recreate after flipping the mode.
        if (!StateManager.getInstance().isDarkMode()){
            Log.d("THEME", "Current theme is LIGHT");
            setTheme(R.style.AppTheme);
        }
        else{
            Log.d("THEME", "Current theme is DARK");
            setTheme(R.style.AppThemeDark);
        }

        //REGISTERING FOR DAGGER INJECTION
        ((OneApplication) getApplication()).getDbComponent().inject(this);

        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //BINDING
        ButterKnife.bind(this);

        //DRAWER LAYOUT
        initializeDrawerLayout();

        //GETTING HANDLERS
        getHandlerInstances();


        //EVENTS
        Log.d(TAG, "registering for events...");
        // Matched by unregister in onDestroy, so recreate during a theme switch does not leave two
        // subscriptions for the same screen.
        EventBus.getDefault().register(this);

        //APP CENTER
        AppCenter.start(getApplication(), "YOUR_APPCENTER_APP_SECRET", Analytics.class, Crashes.class);
    }

    @Override
    protected void onResume() {
        // The theme button icon follows the stored mode on every resume, including the one after
        // recreate.
        super.onResume();

        if (!StateManager.getInstance().isDarkMode()){
            themeSwitchButton.setImageResource(R.drawable.ic_light_mode_24px);
        }
        else{
            themeSwitchButton.setImageResource(R.drawable.ic_dark_mode_24px);
        }

        // The button's visibility is cycled after its icon is changed; the same pair appears
        // wherever a floating button gets a new icon.
        themeSwitchButton.hide();
        themeSwitchButton.show();

    }

    @Override
    protected void onPostResume() {
        // The token check runs here, after onActivityResult has already stored the result of any
        // activity that just returned.
        super.onPostResume();

        Log.d(TAG, "postResume");

        //TOKEN HANDLING
        // The sign-in result has already run handleToken in onActivityResult for this resume.
        if (resultRequestCode != REQUEST_LOG_IN) {
            handleToken();
        }
        // Clearing the code means only the first resume after a result is treated specially; later
        // resumes check the token and Bluetooth again.
        resultRequestCode = 0;

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause..");

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; in that case the field is cleared so the next pause skips the call.
        if (networkStateReceiver != null) {
            try {
                unregisterReceiver(networkStateReceiver);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Trying to unregister a receiver that was never registered.");
                e.printStackTrace();
                networkStateReceiver = null;
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Balances the registration in onCreate; events posted after this point no longer reach
        // this activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRequestPermissionsResult(                 //
                                           int requestCode, //
                                           @NonNull String[] permissions,  //
                                           @NonNull int[] grantResults     //
    ) {

        // Any single refusal is enough to prompt again. An empty results array, which Android
        // delivers when the request is interrupted, counts as no refusal and shows nothing.
        boolean anyPermissionDenied = false;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                anyPermissionDenied = true;
            }
        }

        // The dialog's button calls checkMapPermissions, so the user is asked again only for the
        // permissions still missing, and the map starts once all are granted.
        if (anyPermissionDenied) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            //DIALOG APPEARANCE AND FUNCTIONS
            builder.setMessage(R.string.permission_requery_notification);
            builder.setPositiveButton(R.string.permission_requery_dialog_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    checkMapPermissions();
                }
            });
            //SHOWING THE DIALOG
            AlertDialog dialog = builder.create();
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }


    }

    @Override           //CALLBACK METHOD
    public void onPlanCardClick(Plan plan) {
        // A card tap while the drawer is open only closes the drawer; the plan opens only on a tap
        // made with the drawer already closed.
        if (!closeMainMenu()) {
            if (userHasPlanExecutionFeature()) {
                //SETTING STATE
                long planId = plan.getId();
                // The previous plan's state is reset before the new id is stored, so nothing from
                // an earlier plan carries over into this execution.
                stateManagerInstance.resetPlan();
                stateManagerInstance.setCurrentPlanId(planId);

                //CREATING A PLAN EXECUTION OBJECT
                DataMaster dm = new DataMaster(daoSession);
                // The plan-execution record has to exist before any event or tracking point is
                // written, because addEventToDb and addTrackingObjectToDb look it up by the
                // current plan id.
                dm.createNewPlanExecutionForThisPlan(planId);

                //OPEN PLAN
                new FragmentLauncher(this).createPlanFragment();
            } else {
                SnackbarCreator.createSnacbarWithMessage(               //
                        MainActivity.this,                              //
                        Constants.SNACKBAR_TYPE_ERROR,                  //
                        mapFrameLayout,                                 //
                        getString(R.string.plan_execution_rights_missing)
                );
            }
        }
    }

    @Override
    public void onSiteListItemClick(long siteId) {
        openSiteView(siteId);
    }


    @Override
    public void onSkipReasonGridItemClick(
            ReportCategory skipReason, int containersAmount, long containerId
            , boolean isSkippingReport, String currentReport, String reportPhotoPath
    ) {

        FragmentLauncher fl = new FragmentLauncher(this);
        // The fill-level category has its own dialog; every other category opens the details
        // dialog with the report text, photo path and container data passed through unchanged.
        if (skipReason.reasonId == Constants.REPORT_ID_FILL_LEVEL) {
            //FILL LEVEL REPORT
            fl.showFillLevelReportDialog();
        } else {
            //REPORT, FINISH DETAILS DIALOGS
            fl.showReportDetailsDialog(
                    skipReason.reasonTitle, skipReason.reasonDescription,
                    skipReason.reasonId, skipReason.reasonImage,
                    containersAmount, containerId, isSkippingReport, currentReport,
                    reportPhotoPath
            );
        }
    }

    /**
     * siteId is not used.
     */
    public void showFillLevelDialog(long siteId) {
        FragmentLauncher fl = new FragmentLauncher(this);
        fl.showFillLevelReportDialog();
    }

    /**
     * The Bluetooth request result is logged, and kept so the following resume does not ask
     * again. The photo is handled only when a URI was
     * stored: its orientation is corrected on the saved file before the thumbnail is shown. Login
     * is re-checked whatever the result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stored before the checks below so that onPostResume and openPlansView, which run after
        // this method, can see which request just returned.
        resultRequestCode = requestCode;
        // Bluetooth enable request from openPlansView()
        if (requestCode == REQUEST_ENABLE_BT) {
            // If the result is OK i.e. user has allowed to bluetooth
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG, "BT activity result OK");
            }
        }

        // Camera request from dispatchTakePhotoIntent()
        if (requestCode == REQUEST_IMAGE_CAPTURE) {
            // If the result is OK i.e. a photo was taken
            if (resultCode == Activity.RESULT_OK) {
                Analytics.trackEvent("Camera: Photo successfully taken.");
                // The photo URI is stored by dispatchTakePhotoIntent only after the image file was
                // created, so a null URI means there is no file to correct or show.
                if (stateManagerInstance.getPhotoURI() != null) {
                    ImageCreator.correctPhotoOrientation(stateManagerInstance.getCurrentPhotoPath());
                    FragmentLauncher fl = new FragmentLauncher(this);
                    fl.showReportThumbnail();
                }
            }
        }

        // Runs for any result code, so a cancelled sign-in leaves the token empty and handleToken
        // launches sign-in again.
        if (requestCode == REQUEST_LOG_IN) {
            handleToken();
        }
    }

    @Override
    public void onBackPressed() {

        // The site panel is closed first on every back press, whichever branch follows.
        closeSitePanel();

        boolean isQuittingConfirmed = stateManagerInstance.isQuittingConfirmed();
        // The confirmed branch is reached by the planFinishingConfirmed and planQuitingConfirmed
        // calls below; it stops execution, navigation and map timers before the activity is left.
        if (isQuittingConfirmed) {
            //QUITTING CONFIRMED
            stateManagerInstance.setPlanExecuting(false);

            //STOP NAVIGATION (IF IT'S STILL RUNNING)
            if (stateManagerInstance.isNavigating()) {
                stopNavigation();
            }

            mapHandlerInstance.resetAllTimers();
            super.onBackPressed();

        } else if (stateManagerInstance.isPlanExecuting() && !mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            // During plan execution, back never leaves directly: it opens a stop-navigation dialog
            // while navigating, and a quit-plan dialog otherwise.
            if (stateManagerInstance.isNavigating()) {
                FragmentLauncher fl = new FragmentLauncher(this);
                fl.showStopNavigationDialog();
            } else {
                FragmentLauncher fl = new FragmentLauncher(this);
                fl.showQuitPlanDialog();
            }

        } else {
            // With no plan executing, or with the drawer still open, the default back handling
            // applies.
            super.onBackPressed();
        }
    }


    //**************************//
    // INITIALIZATION METHODS   //
    //**************************//
    private String getToken() {
        // Returns an empty string when no token is stored; handleToken and askDataLoaderForUpload
        // both treat that as being signed out.
        SharedPreferences prefs = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        return prefs.getString("token", "");
    }

    public void handleToken() {
        // With no token, sign-in is launched with REQUEST_LOG_IN, and its result calls this method
        // again from onActivityResult; otherwise permissions, map and plans view are set up on
        // every call.
        if ("".equals(getToken())) {
            //LAUNCH LOGIN ACTIVITY
            startActivityForResult(new Intent(this, SignInActivity.class), REQUEST_LOG_IN);
        } else {
            checkMapPermissions();

            openPlansView();
        }
    }

    /**
     * Both calls return shared instances, so calling this again, as showMap does, only refreshes
     * the references.
     */
    public void getHandlerInstances() {
        this.stateManagerInstance = StateManager.getInstance();
        this.mapHandlerInstance = MapHandler.getInstance();
    }

    public void initializeDrawerLayout() {

        // Without a bound drawer there is nothing to configure, and no listener is added.
        if (mDrawerLayout == null) {
            return;
        }

        mDrawerLayout.addDrawerListener(
                new DrawerLayout.DrawerListener() {
                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                    }

                    @Override
                    public void onDrawerStateChanged(int newState) {
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                    }

                    // Closing the drawer always drops the site fragment. If the plan was marked
                    // finished meanwhile, the finishing dialog opens once the drawer is fully
                    // closed.
                    @Override
                    public void onDrawerClosed(View drawerView) {

                        //MARKER CLICK SITE
                        removeSiteFragmentFromBackstack();

                        //PLAN FINISHED
                        if (stateManagerInstance.isPlanFinished()) {
                            finishPlan();
                        }
                    }
                });

        // Lock the drawer to prevent being dragged.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // With the lock, the drawer never opens by swipe; it opens only through openMainMenu or
        // openSiteView. The transparent scrim leaves the map undimmed while it is open.
        mDrawerLayout.setFocusableInTouchMode(false);
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
    }

    public void removeSiteFragmentFromBackstack() {
        FragmentLauncher fl = new FragmentLauncher(this);
        fl.removeSiteFragmentFromBackstack();
    }

    public void finishPlan() {
        FragmentLauncher fl = new FragmentLauncher(this);
        fl.showPlanFinishingDialog();
    }

    /**
     * Closes the right drawer only if it is open, clears the marker-click flag, and restores
     * location centering when openSiteView had paused it.
     */
    public void closeSitePanel() {
        //MARKER CLICK SITE
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            mapHandlerInstance.setMapMarkerClicked(false);
            //CENTER TO LOCATION AFTER CLOSING SITE PANEL
            if (centerAfterClosingSitePanel) {
                mapHandlerInstance.setCenteringToLocation(true);
                centerAfterClosingSitePanel = false;
            }
        }
    }

    /**
     * Only the "done" and "skip" statuses are applied to the plan view and to the site's map
     * marker; any other value is left in place and ignored.
     */
    public void updateSiteStatusToPlanView() {
        String siteStatus = stateManagerInstance.getSiteStatus();
        String siteStatusChangeTime = stateManagerInstance.getSiteStatusChangedAt();

        if ("done".equals(siteStatus) || "skip".equals(siteStatus)) {
            FragmentLauncher fl = new FragmentLauncher(this);
            fl.changeSiteStatus(siteStatus, siteStatusChangeTime);
            //MARKER
            long siteId = stateManagerInstance.getSelectedSiteDbId();
            mapHandlerInstance.setStatusMarker(siteId, siteStatus);
            // Clearing both values after applying them means a second call does nothing until a
            // new status is stored.
            stateManagerInstance.setSiteStatuses("", "");
        }
    }


    //**************************//
    // EVENTS AND TOASTS        //
    //**************************//
    //AUTO START - SCALE CHECK
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onStartPlanExecutionEvent(AutoStartEvent e) {

        //Auto-start plan execution only if the user has the scale feature
        if (userHasScaleFeature()) {

            //ADD BEGIN EVENT TO DB
            addEventToDb(0, 0, "begin", 0, "", 0, null);

            //CALL LAUNCHER METHOD
            FragmentLauncher fl = new FragmentLauncher(this);
            // The begin event is written before execution starts, and all of it happens only for
            // users whose scale rights check passes.
            fl.autoStartPlanExecution();
            SnackbarCreator.createSnacbarWithMessage(MainActivity.this, //
                    Constants.SNACKBAR_TYPE_WARNING,        //
                    mapFrameLayout,                         //
                    getString(R.string.plan_auto_start)     //
            );
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onVehicleStopEvent(VehicleStopEvent e) {
        // The stop is attached to whichever plan id is current in StateManager when the event
        // arrives.
        long planId = stateManagerInstance.getCurrentPlanId();
        DataMaster dm = new DataMaster(daoSession);
        dm.addVehicleStopEventToDb(planId, e);

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onGPSLocationEvent(GPSLocationEvent e) {
        // Coordinates are narrowed to float before storage, and each fix also triggers an upload
        // attempt through addTrackingObjectToDb.
        addTrackingObjectToDb(                                                  //
                (float) e.geoPosition.getCoordinate().getLatitude(),      //
                (float) e.geoPosition.getCoordinate().getLongitude()      //
        );
    }

    //LIFT - SCALE
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onLiftEvent(LiftEvent e) {

        // The full scale reading is logged and kept as the lift event's message text.
        String eventMessage = "hours:" + e.hours + ", minutes:" + e.minutes + ", seconds:" + e.seconds;
        eventMessage += ", error:" + e.errorByteNum + ", lift_id:" + e.liftNumber;
        eventMessage += ", weight_origin:" + e.originalWeight + ", weight_converted:" + e.convertedWeight;
        eventMessage += ", units_byte:" + e.confByte;

        Log.d("SCALE", eventMessage);

        DataMaster dm = new DataMaster(daoSession);
        StateManager sm = StateManager.getInstance();

        // The lift is recorded and weighed in only when DataMaster accepts this lift number for
        // the current plan.
        if (dm.liftCanBeAdded(sm.getCurrentPlanId(), e.liftNumber)) {

            //GET CURRENT GPS LOCATION
            GeoPosition activeGPSLocation = MapHandler.getInstance().getCurrentGeoLocation();
            Location closestSite = null;
            if (activeGPSLocation != null) {
                closestSite = StateManager.getInstance().resolveDistances(activeGPSLocation.getCoordinate(), true);

            }
            long siteId = 0;
            // A lift is tied to a site only when the nearest site is within
            // LIFT_EVENT_MIN_DISTANCE. With no GPS fix or a distant site, siteId stays 0.
            if (closestSite != null && closestSite.getDistance() <= Constants.LIFT_EVENT_MIN_DISTANCE) {
                siteId = closestSite.getSiteApiId();
            }

            //ADD LIFT EVENT TO DB
            addEventToDb(siteId, 0, "lift", 0, eventMessage, 0, null);

            //UPDATE PLAN COLLECTED WEIGHT
            long convertedWeight = e.convertedWeight / 1000;
            // The weight is integer-divided by 1000 with truncation, so 2500 becomes 2 and 999
            // becomes 0.
            dm.updatePlanCollectedWeight(sm.getCurrentPlanId(), convertedWeight);

        }


    }

    /**
     * As a sticky subscriber it also receives the last posted connection state when registering in
     * onCreate, so a connection made before this activity existed is still reflected.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(ScaleConnectionEvent e) {
        if (e.connected) {
            SnackbarCreator.createSnacbarWithMessage(                //
                    MainActivity.this,                               //
                    Constants.SNACKBAR_TYPE_INFO,                    //
                    mapFrameLayout,                                  //
                    getString(R.string.scale_connected_long)         //
            );
            // Only connections are stored as events, under the "lift" name with a fixed message;
            // disconnections are only shown.
            addEventToDb(0, 0, "lift", 0, "SCALE CONNECTED", 0, null);
        } else {
            SnackbarCreator.createSnacbarWithMessage(                //
                    MainActivity.this,                               //
                    Constants.SNACKBAR_TYPE_ERROR,                   //
                    mapFrameLayout,                                  //
                    getString(R.string.scale_disconnected_long)      //
            );
        }

        // The connection state is forwarded to the fragments on both branches.
        FragmentLauncher fl = new FragmentLauncher(this);
        fl.setScaleConnectionStatus(e.connected);

    }

    //DATA LOADING EVENT
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(DataLoadingEvent e) {

        // Only ERROR and NO_PLANS are handled; other types are ignored here.
        switch (e.type) {
            case ERROR:
                //DISMISSING LOADING PROGRESS BAR
                dbRefreshProgressBar.setProgress(0);
                // The bar is zeroed and the panel hidden after the timeout, so a later refresh
                // starts from an empty bar.
                dataDownloadProgressBarHandler.postDelayed(dataDownloadProgressBarRunnable, Constants.PROGRESS_BAR_HIDING_TIMEOUT);

                //SHOW ERROR MESSAGE
                SnackbarCreator.createSnacbarWithMessage(               //
                        MainActivity.this,                              //
                        Constants.SNACKBAR_TYPE_ERROR,                  //
                        mapFrameLayout,                                 //
                        "An error occurred while loading data! Please try again later."
                );

                //CLEARING PLANS VIEW
                FragmentLauncher fl = new FragmentLauncher(this);
                fl.clearPlansView();
                break;
            case NO_PLANS:
                SnackbarCreator.createSnacbarWithMessage(               //
                        MainActivity.this,                              //
                        Constants.SNACKBAR_TYPE_INFO,                   //
                        mapFrameLayout,                                 //
                        getString(R.string.no_new_plans)
                );
                break;
            default:
                break;
        }
    }

    //PLAN EXECUTION STARTED EVENT
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PeStatusEvent e) {
        // The centering button is shown only while a plan is executing.
        showOrHideMapCenteringButton(e.planExecuting);
    }

    //MAP CENTERING EVENT
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MapCenteringEvent e) {
        enableOrDisableMapCentering(e.isCentering);
    }

    /**
     * Visibility is the only change here; enableOrDisableMapCentering handles the icon.
     */
    private void showOrHideMapCenteringButton(boolean planExec) {
        if (planExec) {
            centerButton.show();
        } else {
            centerButton.hide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TrafficEnabledEvent e) {
        enableOrDisableTrafficButton(e.trafficEnabled);
    }

    //DISABLING CENTERING AND FOLLOWING
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DisableCenteringEvent e) {
        disableCenteringAndFollowing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MarkerClickedEvent e) {
        openSiteView(e.siteId);
    }

    /**
     * Stops centering on the user, and during navigation also leaves the map's following mode;
     * onCenterClick reverses both.
     */
    private void disableCenteringAndFollowing() {
        mapHandlerInstance.setCenteringToLocation(false);
        if (stateManagerInstance.isNavigating()) {
            mapHandlerInstance.disableMapFollowingModeDuringNavigation();
        }
    }

    //VOICE SKIN EVENT
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final VoiceSkinErrorEvent e) {
        // Falls back to the generic voice error string when the event has no message, then
        // schedules the voice panel to hide.
        String messageToShow = (!TextUtils.isEmpty(e.message)) ? e.message                  //
                : getString(R.string.error_voice_skin); //
        SnackbarCreator.createSnacbarWithMessage(               //
                MainActivity.this,                              //
                Constants.SNACKBAR_TYPE_INFO,                   //
                mapFrameLayout,                                 //
                messageToShow                                   //
        );
        voiceProgressBarHandler.postDelayed(voiceProgressBarRunnable, Constants.PROGRESS_BAR_HIDING_TIMEOUT);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(RoutingErrorEvent e) {

        String messageToShow = "";
        if (!TextUtils.isEmpty(e.message)) {
            messageToShow = e.message;
        }


        // "ROUTING_CANCELLED" is a marker message: it hides the routing spinner and shows the
        // localized failure text instead. Any other text, or an empty one when the event has none,
        // is shown as received.
        if (messageToShow.equals("ROUTING_CANCELLED")) {

            //HIDE PROGRESS VIEW, SHOW ROUTING FAILED MESSAGE
            if (routingProgressRelative.isShown()) {
                routingProgressRelative.setVisibility(View.GONE);
            }
            SnackbarCreator.createSnacbarWithMessage(               //
                    MainActivity.this,                              //
                    Constants.SNACKBAR_TYPE_ERROR,                  //
                    mapFrameLayout,                                 //
                    getString(R.string.routing_failed)
            );


        } else {
            SnackbarCreator.createSnacbarWithMessage(               //
                    MainActivity.this,                              //
                    Constants.SNACKBAR_TYPE_ERROR,                  //
                    mapFrameLayout,                                 //
                    messageToShow                                   //
            );
        }


    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NavigationErrorEvent e) {
        // A missing message results in an empty error snackbar rather than a default text.
        String messageToShow = "";
        if (!TextUtils.isEmpty(e.message)) {
            messageToShow = e.message;
        }
        SnackbarCreator.createSnacbarWithMessage(               //
                MainActivity.this,                              //
                Constants.SNACKBAR_TYPE_ERROR,                  //
                mapFrameLayout,                                 //
                messageToShow                                   //
        );
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(RouteOptionsErrorEvent e) {
        SnackbarCreator.createSnacbarWithMessage(               //
                MainActivity.this,                              //
                Constants.SNACKBAR_TYPE_ERROR,                  //
                mapFrameLayout,                                 //
                getString(R.string.truck_parameter_warning)
        );


    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final NavigationInfoEvent e) {

        // The dark mode flag is read once and picks the light or dark variant of every icon set
        // below.
        boolean isDarkMode = StateManager.getInstance().isDarkMode();

        switch (e.eventType) {
            case START:

                if (routingProgressRelative.isShown()) {
                    routingProgressRelative.setVisibility(View.GONE);
                }
                startNavigation();
                break;
            case MANEUVER:

                Log.d(TAG, e.maneuver.getAction().toString());
                Log.d(TAG, e.maneuver.getTurn().toString());

                // On an END action the road name is left unchanged and only the arrival icon is
                // set; U-turns get their own icon; every other action takes its icon from the turn
                // type.
                if (e.maneuver.getAction() == Maneuver.Action.END) {

                    if (!isDarkMode) {
                        nextManeuverIcon.setImageResource(R.drawable.maneuver_icon_45);
                    } else {
                        nextManeuverIcon.setImageResource(R.drawable.maneuver_icon_45_d);
                    }
                } else if (e.maneuver.getAction() == Maneuver.Action.UTURN) {


                    if (!isDarkMode) {
                        nextManeuverIcon.setImageResource(R.drawable.maneuver_return);
                    } else {
                        nextManeuverIcon.setImageResource(R.drawable.maneuver_return_d);
                    }

                    nextRoadName.setText(e.maneuver.getNextRoadName());

                } else {
                    nextManeuverIcon.setImageResource(ManeuverHelper.getTurnImageResourceId(e.maneuver.getTurn(), isDarkMode));
                    nextRoadName.setText(e.maneuver.getNextRoadName());
                }

                break;
            case DISTANCE:

                // Zero distances leave the previous text in place, so a zero reading never blanks
                // the panel.
                if (e.distanceToNextTurn != 0) {
                    distanceToNextManeuver.setText(LocaleHelper.getFormattedDistance(               //
                            usedUnitSystem,                                                         //
                            e.distanceToNextTurn                                                    //
                    ));
                }
                if (e.distanceToDestination != 0) {
                    naviDistanceToDestination.setVisibility(View.VISIBLE);
                    naviDistanceToDestination.setText(LocaleHelper.getFormattedDistance(           //
                            usedUnitSystem,                                                         //
                            e.distanceToDestination
                    ));
                }

                if (!("".equals(e.etaString))) {
                    navigationEta.setVisibility(View.VISIBLE);
                    navigationEta.setText(e.etaString);
                }

                // Hours and minutes are joined only when positive: 1 hour and 5 minutes gives "1"
                // + hours_abb + " " + "5 " + minutes_abb. When both are zero an empty string is
                // shown.
                String tripDuration = "";
                if (e.hoursToDestination > 0) {
                    tripDuration += String.valueOf(e.hoursToDestination).concat(getString(R.string.hours_abb)).concat(" ");
                }
                if (e.minutesToDestination > 0) {
                    tripDuration += String.valueOf(e.minutesToDestination).concat(" ").concat(getString(R.string.minutes_abb));
                }
                naviDurationToDestination.setVisibility(View.VISIBLE);
                naviDurationToDestination.setText(tripDuration);
                break;
            case NO_GPS:
                nextRoadName.setText(R.string.waiting_for_gps);

                if (!isDarkMode) {
                    nextManeuverIcon.setImageResource(R.drawable.signal_searching);
                } else {
                    nextManeuverIcon.setImageResource(R.drawable.signal_searching_d);
                }
                break;
            // The spinner shown here is hidden by START or by a ROUTING_CANCELLED routing error.
            case WAITING_ROUTE:
                routingProgressRelative.setVisibility(View.VISIBLE);
                break;
            case END:
                Log.d(TAG, "Destination reached. Stopping navigation.");
                stopNavigation();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final ReRouteEvent e) {
        Log.d(TAG, "received re-routing event");
        // The next-maneuver distance is hidden for the duration of a reroute, since it refers to
        // the old route; a failed reroute shows the event's message.
        switch (e.eventType) {
            case BEGIN:
                distanceToNextManeuver.setVisibility(View.GONE);
                break;
            case END:
                distanceToNextManeuver.setVisibility(View.VISIBLE);
                break;
            case FAIL:
                SnackbarCreator.createSnacbarWithMessage(               //
                        MainActivity.this,                              //
                        Constants.SNACKBAR_TYPE_ERROR,                  //
                        mapFrameLayout,                                 //
                        e.message                                       //
                );
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final ConnectivityEvent e) {

        // Going online records the state, checks the offline map, retries pending uploads and
        // hides the offline banner. Going offline only records the state and shows the banner.
        if (e.isConnected) {

            Log.d(TAG, "Device online.");

            stateManagerInstance.setOnline(true);
            checkOfflineMapStatus();
            askDataLoaderForUpload();
            hideOfflineNotification();

        } else {
            Log.d(TAG, "Dropped offline.");

            stateManagerInstance.setOnline(false);
            showOfflineNotification();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataDownloadProgressEvent e) {

        // Each event carries an increment rather than a total, and the bar adds it up: events of
        // 30, 30 and 40 show 30 %, 60 % and then complete at 100.
        if (!dbRefreshProgressRelative.isShown()) {
            dbRefreshProgressRelative.setVisibility(View.VISIBLE);
        }
        dbRefreshProgressBar.setProgress(dbRefreshProgressBar.getProgress() + e.progress);
        dbRefreshProgressBarValue.setText(String.valueOf(dbRefreshProgressBar.getProgress() + " %"));
        dbRefreshProgressBarValue.setText(String.valueOf(dbRefreshProgressBar.getProgress() + " %"));
        dbRefreshProgressBarValue.setVisibility(View.VISIBLE);
        dbRefreshProgressTitle.setText(R.string.db_refresh_in_progress);

        // The bar caps at its maximum, so increments adding up to more than 100 also land here.
        // Completion hides the panel after the timeout and refreshes the plans view.
        if (dbRefreshProgressBar.getProgress() >= 100) {
            dbRefreshProgressBarValue.setVisibility(View.GONE);
            dbRefreshProgressTitle.setText(R.string.db_refresh_complete);
            dataDownloadProgressBarHandler.postDelayed(dataDownloadProgressBarRunnable, Constants.PROGRESS_BAR_HIDING_TIMEOUT);

            Log.d(TAG, "All the loading is done, refreshing the plans view");
            new FragmentLauncher(this).refreshPlansView();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MapLoadingProgressEvent e) {
        // Progress 0 opens and zeroes the panel and values 1 to 100 move the bar; values outside
        // that range are ignored.
        if (!e.isCompleted) {
            //MAP LOADING STARTED
            if (e.progress == 0) {
                mapProgressRelative.setVisibility(View.VISIBLE);
                mapProgressBar.setProgress(0);
                mapProgressBarValue.setText(String.format(mapDownloadProgressValue, e.progress));
                //MAP LOADING PROGRESS
            } else if (e.progress > 0 && e.progress <= 100) {
                mapProgressBar.setProgress(e.progress);
                mapProgressBarValue.setText(String.format(mapDownloadProgressValue, e.progress));
            }

        } else {

            //MAP LOADING COMPLETED
            mapProgressBar.setProgress(100);
            // Completion records the map as installed and clears any pending uninstall, which
            // checkOfflineMapStatus reads on the next connectivity change.
            SharedPreferences.Editor ed = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).edit();
            ed.putBoolean("mapInstalled", true);
            ed.putBoolean("mapUninstallNeeded", false);
            ed.apply();

            mapProgressTitle.setText(R.string.map_download_progress_done);
            mapProgressBarValue.setVisibility(View.GONE);
            mapProgressBarHandler.postDelayed(mapProgressBarRunnable, Constants.PROGRESS_BAR_HIDING_TIMEOUT);

        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final @NonNull VoiceLoadingProgressEvent e) {
        // The voice panel follows the same rules as the map panel. On completion voice is marked
        // ready even if the panel was never shown, and the hide is scheduled only when it is
        // visible.
        if (!e.isCompleted) {
            //VOICE LOADING STARTED
            if (e.progress == 0) {
                voiceProgressRelative.setVisibility(View.VISIBLE);
                voiceProgressBar.setProgress(0);
                voiceProgressBarValue.setText(String.format(voiceDownloadProgressValue, e.progress));
                //VOICE LOADING PROGRESS
            } else if (e.progress > 0 && e.progress <= 100) {
                voiceProgressBar.setProgress(e.progress);
                voiceProgressBarValue.setText(String.format(voiceDownloadProgressValue, e.progress));
            }
        } else {
            //VOICE LOADING COMPLETED
            mapHandlerInstance.setVoiceIsReady(true);
            if (voiceProgressRelative.isShown()) {
                voiceProgressTitle.setText(R.string.voice_download_progress_done);
                voiceProgressBarValue.setVisibility(View.GONE);
                voiceProgressBarHandler.postDelayed(voiceProgressBarRunnable, Constants.PROGRESS_BAR_HIDING_TIMEOUT);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final LocaleErrorEvent e) {
        Log.d(TAG, "received locale error event");
        if (e.message != null) {
            // Nothing is shown for a null message; otherwise the message is appended to the
            // unsupported-offline-map text.
            String messageToShow = getString(R.string.map_error_offline_map_not_supported) + e.message;
            SnackbarCreator.createSnacbarWithMessage(               //
                    MainActivity.this,                              //
                    Constants.SNACKBAR_TYPE_ERROR,                  //
                    mapFrameLayout,                                 //
                    messageToShow                                   //
            );
        }
    }

    @OnClick(R.id.center_map_button)
    public void onCenterClick() {
        // During navigation, pressing the button also turns map following back on.
        mapHandlerInstance.toggleCentering();

        if (stateManagerInstance.isNavigating()) {
            mapHandlerInstance.enableMapFollowingModeDuringNavigation();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(UploadSuccessfullEvent e) {
        // The plans view is refreshed only when no plan is executing and no data is loading, so an
        // upload never redraws the list under an active plan or a running refresh.
        boolean planExecuting = stateManagerInstance.isPlanExecuting();
        boolean loadingData = stateManagerInstance.isLoadingData();

        if (!planExecuting && !loadingData) {
            FragmentLauncher fl = new FragmentLauncher(this);
            fl.refreshPlansView();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(TokenExpiredEvent e) {
        // An expired token goes through the same path as a manual logout, which clears the token
        // and shows sign-in again.
        logOut();
    }

    @OnClick(R.id.show_traffic_button)
    public void onTrafficClick() {
        mapHandlerInstance.toggleTraffic();
    }

    @OnClick(R.id.navi_stop_button)
    public void stopNavigation() {

        // Relies on mapFragment having been set by initializeMap. Navigation teardown restores the
        // plain location marker, hides the turn panel and stops the GPS wait timer.
        mapFragment.getPositionIndicator().setMarker(ImageCreator.getCurrentLocationMarker());
        mapHandlerInstance.stopNavigation();
        navigationHub.setVisibility(View.GONE);
        mapHandlerInstance.stopGpsWaitTimer();

        // The map shrinks by one position only, for example from DOWN to MIDDLE, and the
        // orientation lock taken by startNavigation is released.
        moveMapUpwards();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        trafficButton.hide();
        themeSwitchButton.show();
    }

    @OnClick(R.id.theme_switch_button)
    public void switchTheme(){

        // The mode is flipped in MapHandler and StateManager before recreate, because onCreate
        // picks the theme from StateManager.
        if (StateManager.getInstance().isDarkMode()){
            Log.d("THEME", "Current theme is LIGHT");
            themeSwitchButton.setImageResource(R.drawable.ic_light_mode_24px);
            mapHandlerInstance.setMapMode(false);
            StateManager.getInstance().setDarkMode(false);
        }
        else{
            Log.d("THEME", "Current theme is DARK");
            themeSwitchButton.setImageResource(R.drawable.ic_dark_mode_24px);
            mapHandlerInstance.setMapMode(true);
            StateManager.getInstance().setDarkMode(true);
        }

        themeSwitchButton.hide();
        themeSwitchButton.show();

        // Recreating the activity reruns onCreate with the new theme and balances EventBus
        // registration through onDestroy.
        recreate();


    }


    //**************************//
    // MAP DOWNLOAD METHODS     //
    //**************************//
    public void checkOfflineMapStatus() {
        // A pending uninstall takes priority: when LocaleHelper gives a non-zero map id for the
        // current country, only the uninstall is started and nothing else is checked.
        boolean mapUninstallNeeded = getSharedPreferences(              //
                "PREFERENCE",                                           //
                MODE_PRIVATE).getBoolean("mapUninstallNeeded", false    //
        );

        if (mapUninstallNeeded) {
            int hereCountryId = LocaleHelper.getHereMapIdByCurrentCountry();
            // With a zero country id the uninstall is skipped and the installed flag decides what
            // happens next.
            if (hereCountryId != 0) {
                MapHandler.getInstance().uninstallOfflineMap(hereCountryId);
                return;
            }
        }

        boolean mapIsInstalled = getSharedPreferences(                  //
                "PREFERENCE",                                           //
                MODE_PRIVATE).getBoolean("mapInstalled", false          //
        );

        // A map not yet installed gets the download notice; an installed one is checked for
        // updates instead.
        if (!mapIsInstalled) {
            showMapDownloadNotification();
        } else {
            MapHandler.getInstance().checkOfflineMapUpdate();
        }
    }

    @OnClick(R.id.map_notification_show_dialog_button)
    public void onShowMoreInfo() {
        FragmentLauncher fl = new FragmentLauncher(this);
        fl.showMapDownloadDialog();
    }

    @OnClick(R.id.map_update_button)
    public void onMapUpdateClicked() {
        // The update banner is hidden before the update starts so it cannot be tapped twice.
        if (mapUpdateRelative.isShown()) {
            mapUpdateRelative.setVisibility(View.GONE);
        }
        MapHandler.getInstance().updateOfflineMap();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MapAvailableEvent e) {
        // A positive answer shows the update banner; anything else falls back to offering a
        // download.
        if (e.isUpdateAvailable) {
            mapUpdateRelative.setVisibility(View.VISIBLE);
        } else {
            showMapDownloadNotification();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MapUninstalledEvent e) {
        // Clears both map flags so checkOfflineMapStatus treats the map as absent and offers the
        // download again.
        SharedPreferences.Editor ed = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
        ed.putBoolean("mapInstalled", false);
        ed.putBoolean("mapUninstallNeeded", false);
        ed.apply();

        showMapDownloadNotification();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(NearSiteEvent e) {
        long planId = StateManager.getInstance().getCurrentPlanId();
        DataMaster dm = new DataMaster(daoSession);

        // Arrival or departure at a site is written against the current plan with the event's own
        // time and coordinates, not the live GPS position.
        dm.generateDepoDepartureOrArrival(planId, e.eventTime, e.latitude, e.longitude, e.siteId, e.isDeparting);
    }


    //**************************//
    // HELPER METHODS           //
    //**************************//
    public void showMapDownloadNotification() {
        // Called from several events, and it only ever shows the notice;
        // hideMapDownloadNotification is the only place that hides it.
        if (!mapNotificationRelative.isShown()) {
            mapNotificationRelative.setVisibility(View.VISIBLE);
        }
    }

    public void hideMapDownloadNotification() {
        mapNotificationRelative.setVisibility(View.GONE);
    }

    public void addTrackingObjectToDb(float lat, float lon) {

        // Requires a plan-execution record for the current plan, created in onPlanCardClick, since
        // its id keys the tracking row.
        long planId = stateManagerInstance.getCurrentPlanId();
        DataMaster dm = new DataMaster(daoSession);
        PlanExecution peObject = dm.getPlanExecutionForThisPlan(planId);

        ModelToDbConverter mtdc = new ModelToDbConverter(daoSession);
        mtdc.trackingObjectToDb(                                            //
                peObject.getId(),                                           //
                PlanExecutionObjectCreator.createTrackingObject(lat, lon)   //
        );

        // Every tracking point triggers an upload attempt, which does nothing while signed out.
        askDataLoaderForUpload();
    }

    public void addEventToDb(                       //
                             long siteId,           //
                             long containerId,      //
                             String eventName,      //
                             int reasonId,          //
                             String message,        //
                             int affectedContainers, //
                             String photoPath       //
    ) {

        // The event is stored under the current plan's execution record and stamped with the best
        // known coordinates, and the photo path, which may be null, is stored alongside it.
        long planId = stateManagerInstance.getCurrentPlanId();
        DataMaster dm = new DataMaster(daoSession);
        PlanExecution peObject = dm.getPlanExecutionForThisPlan(planId);

        //ADDING GPS COORDINATES TO EVENT
        float lat = 0;
        float lon = 0;
        // The live GPS position is preferred when MapHandler has one.
        GeoPosition activeGPSLocation = mapHandlerInstance.getCurrentGeoLocation();
        if (activeGPSLocation != null) {
            lat = (float) activeGPSLocation.getCoordinate().getLatitude();
            lon = (float) activeGPSLocation.getCoordinate().getLongitude();
        }
        // Fall back to the last site's coordinates when no GPS position is known
        if (lat == 0 || lon == 0) {
            // The fallback triggers when either coordinate is exactly 0, including when no GPS fix
            // exists. If the last site has no stored coordinates the event keeps 0, 0.
            Pair<Float, Float> latAndLon = dm.getSiteCoordinates(stateManagerInstance.getLastSiteDbId());
            if (latAndLon.first != null && latAndLon.second != null) {
                lat = latAndLon.first;
                lon = latAndLon.second;
            }
        }

        ModelToDbConverter mtdc = new ModelToDbConverter(daoSession);
        mtdc.eventToDb(                                     //
                peObject.getId(),                       //
                photoPath,                              //
                PlanExecutionObjectCreator.createEventObject(     //
                        siteId,                         //
                        containerId,                    //
                        eventName,                      //
                        reasonId,                       //
                        message,                        //
                        affectedContainers,             //
                        lat,                            //
                        lon                             //
                )                                       //
        );
        // Each stored event is followed by an upload attempt, which needs a non-empty token.
        askDataLoaderForUpload();
    }

    public void askDataLoaderForUpload() {
        //START UPLOAD
        String token = getToken();

        // The token is read on each call, so uploads stop as soon as logOut clears it.
        if (!"".equals(token)) {
            dataLoader.uploadAllData(token);
        }
    }

    private void enableOrDisableMapCentering(boolean enabled) {
        // Sets the on or off locator icon to match whether map centering is active.
        if (enabled) {
            centerButton.setImageResource(R.drawable.locate_icon_on);
        } else {
            centerButton.setImageResource(R.drawable.locate_icon_off);
        }
        centerButton.hide();
        centerButton.show();
    }

    private void enableOrDisableTrafficButton(boolean enabled) {
        if (enabled) {
            trafficButton.setImageResource(R.drawable.ic_traffic_enabled);
        } else {
            trafficButton.setImageResource(R.drawable.ic_traffic_disabled);
        }
        trafficButton.hide();
        trafficButton.show();
    }

    public void planFinishingConfirmed(boolean confirmed) {

        // Confirming stores the end event with the last site's API id, disconnects the scale and
        // sets the quitting flag, so the following onBackPressed takes its confirmed branch and
        // leaves. Declining resets the finished plan instead.
        if (confirmed) {

            //ADD EVENTS TO DB
            addEventToDb(stateManagerInstance.getLastSiteApiId(), 0,      //
                    "end", 0,                                             //
                    "", 0, null                       //
            );

            //DISCONNECT FROM BLUETOOTH SCALE
            disconnectFromBluetoothScale();

            stateManagerInstance.setQuittingConfirmed(true);
            onBackPressed();
        } else {
            new FragmentLauncher(this).resetAlreadyFinishedPlan();
        }
    }

    public void planQuitingConfirmed() {
        // The quitting flag is set first so the onBackPressed below ends the plan instead of
        // asking again; a terminate event is stored and the scale disconnected on the way.
        stateManagerInstance.setQuittingConfirmed(true);

        addEventToDb(0, 0, "terminate", 0, "quit plan", 0, null);

        //DISCONNECT FROM BLUETOOTH SCALE
        disconnectFromBluetoothScale();

        onBackPressed();
    }


    public void openMainMenu() {
        FragmentLauncher fl = new FragmentLauncher(this);
        // Menu and site views share the right drawer. If it is already open, its closing animation
        // is stopped and the fragment replaced in place rather than reopened.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            fl.stopClosingAnimation();
        }
        fl.recreateMenuFragment();

        if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
    }

    public boolean closeMainMenu() {
        // Returns whether the drawer was open; onPlanCardClick uses the result to make a card tap
        // only close the drawer.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return true;
        } else {
            return false;
        }
    }


    public void openSiteView(long siteId) {
        FragmentLauncher fl = new FragmentLauncher(this);
        // Same drawer handling as openMainMenu, but with the site fragment; the selected site id
        // is stored before the map centers on that site.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            fl.stopClosingAnimation();
        }
        fl.recreateSiteFragment();

        if (!mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.openDrawer(Gravity.RIGHT);
        }
        stateManagerInstance.setSelectedSiteDbId(siteId);
        //centering to location
        if (mapHandlerInstance.isCenteringToLocation()) {
            // Centering on the user would pull the map away from the site, so it is paused here
            // and the flag makes closeSitePanel turn it back on.
            mapHandlerInstance.setCenteringToLocation(false);
            centerAfterClosingSitePanel = true;
        }
        mapHandlerInstance.centerToSelectedSite(siteId);
    }

    private void openPlansView() {
        // The plans view is launched on every signed-in resume, before any Bluetooth prompt.
        FragmentLauncher fl = new FragmentLauncher(this);
        fl.launchPlansView();

        // The Bluetooth prompt appears only for users with the scale feature. It is not asked again
        // in the resume that brings its answer.
        if (userHasScaleFeature()) {
            // The prompt is skipped in the resume right after a Bluetooth answer, so declining
            // does not bring the prompt back at once; the resume after that asks again.
            boolean isBluetoothOn = BTManager.getInstance().checkBluetooth();

            // IF BT IS NOT ON, REQUEST THAT IT BE ENABLED.
            if (!isBluetoothOn && resultRequestCode != REQUEST_ENABLE_BT) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        } else {
            Log.d(TAG, "User does not have Bluetooth scale feature enabled.");
        }
    }

    public boolean userHasContainerSwitchFeature() {

        // A user id of 0 means none is stored, and this check then returns false without querying
        // the database.
        int usedUserID = getDriveAppUserId();
        return (usedUserID != 0) && new DataMaster(daoSession).checkContainerSwitchRights(usedUserID);
    }

    private boolean userHasScaleFeature() {

        // Like the container switch check, this is false when no user id is stored; auto-start,
        // the Bluetooth prompt and scale connection all depend on it.
        int usedUserID = getDriveAppUserId();
        return (usedUserID != 0) && new DataMaster(daoSession).checkScaleRights(usedUserID);
    }

    private boolean userHasPlanExecutionFeature() {

        // Unlike the other feature checks, a missing user id allows plan execution; only a stored
        // id is checked against the database.
        int usedUserID = getDriveAppUserId();
        return (usedUserID != 0)
                ? new DataMaster(daoSession).checkPlanExecutionRights(usedUserID) : true;//returns true if userID is 0
    }

    public void connectToBluetoothScale() {

        // Without scale rights no connection is attempted and only a log line is written.
        if (userHasScaleFeature()) {
            BTManager.getInstance().connectToFirstAvailableDevice();
        } else {
            Log.d(TAG, "User does not have Bluetooth scale feature enabled.");
        }

    }

    public void disconnectFromBluetoothScale() {
        BTManager.getInstance().closeBtConnection();
    }

    public void checkMapPermissions() {
        // Collects only the permissions not yet granted and requests them together under request
        // code 2; onRequestPermissionsResult handles the answer without checking that code.
        Context applicationContext = getApplicationContext();
        List<String> permissionsList = new ArrayList<>();

        //RUNTIME PERMISSION HANDLING
        for (String permission : PERMISSIONS_NEEDED) {
            if (ActivityCompat.checkSelfPermission(applicationContext, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsList.add(permission);
            }
        }

        if (!permissionsList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsList.toArray(new String[0]), 2);
        } else {
            // The first-run flag is read only once all permissions are granted, so the terms
            // dialog appears on the first complete grant and is then marked as shown.
            boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isFirstRun", true);

            if (isFirstRun) {
                (new FragmentLauncher(this)).displayTermsOfUseDialog();
                getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
            }

            Log.d(TAG, "Permissions ok.");
            initializeMap();
        }
    }

    public void initializeMap() {
        // Does nothing when the layout has no map fragment. Map setup, the position indicator,
        // gestures and the network receiver are wired only in the success branch of the engine
        // callback.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapfragment);
        if (mapFragment != null) {
            mapFragment.init((error) ->
            {
                // Any engine error is only logged, so the map, gestures and network receiver stay
                // uninitialized until the next call.
                if (error == OnEngineInitListener.Error.NONE) {
                    Log.d(TAG, "MapFragment successfully initialized.");

                    //INITIALIZING MAP HANDLER
                    mapHandlerInstance = MapHandler.getInstance();
                    // The map is handed to MapHandler before the position indicator and gesture
                    // listener are set on the same fragment.
                    mapHandlerInstance.setMap(mapFragment.getMap());

                    //SETTING GPS POSITION INDICATOR
                    mapFragment.getPositionIndicator().setMarker(ImageCreator.getCurrentLocationMarker());
                    // The indicator becomes visible only while a plan is executing; otherwise it
                    // stays hidden until a later showPositionIndicator call.
                    showPositionIndicator();

                    //SETTING UP MAP GESTURE LISTENER
                    mapFragment.getMapGesture().addOnGestureListener(HereMapGestureListener.getInstance(), 0, true);

                    //NETWORK STATE RECEIVER
                    initNetworkStateReceiver();
                } else {
                    Log.e(TAG, "Cannot initialize MapFragment" + error.toString());
                }


            });
        }
    }

    public void initNetworkStateReceiver() {
        //INITIALIZE NETWORK STATE RECEIVER
        networkStateReceiver = new NetworkStateReceiver();                      //
        // Registered for connectivity broadcasts from inside the map callback, so connectivity
        // handling, including the offline map check, starts only after the map engine is ready.
        registerReceiver(                                                       //
                networkStateReceiver,                                           //
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)       //
        );
    }

    public void showMap() {
        // Restrictions and the vehicle are loaded from the database first, then the centering
        // button and its icon are synced with the current state, then the map centers on the user
        // or on the first collection site.
        getHandlerInstances();
        mapHandlerInstance.resolveAreaRestrictions(daoSession);
        mapHandlerInstance.resolveRestrictedLinkShapes(daoSession);

        mapHandlerInstance.setCurrentVehicle(daoSession);
        showOrHideMapCenteringButton(stateManagerInstance.isPlanExecuting());
        enableOrDisableMapCentering(mapHandlerInstance.isCenteringToLocation());

        if (mapHandlerInstance.isCenteringToLocation()) {
            mapHandlerInstance.centerMapToLocation();
        } else {
            mapHandlerInstance.centerMapToFirstCollectionSite();
        }

        // Only the first call positions the frame. Starting from UP and moving down gives the
        // half-screen MIDDLE position, or further during navigation or while waiting for GPS.
        if (currentFramePosition == null) {
            currentFramePosition = Constants.MapFramePosition.UP;
            moveMapDownwards();
        }
        mapFrameLayout.setVisibility(View.VISIBLE);
        mapActual.setVisibility(View.VISIBLE);
    }

    public void hideMap() {
        // Hiding clears map objects and the position indicator only when the frame was visible, so
        // repeated calls do nothing.
        if (mapFrameLayout.getVisibility() == View.VISIBLE) {
            mapFrameLayout.setVisibility(View.GONE);
            mapActual.setVisibility(View.GONE);

            mapHandlerInstance.clearMapObjects();
            hidePositionIndicator();
        }
    }

    public void showPositionIndicator() {
        // Both the fragment and an executing plan are required before the indicator is shown.
        if (mapFragment != null && stateManagerInstance.isPlanExecuting()) {
            mapFragment.getPositionIndicator().setVisible(true);
        }
    }

    public void hidePositionIndicator() {
        if (mapFragment != null) {
            mapFragment.getPositionIndicator().setVisible(false);
        }
    }

    public void moveMapUpwards() {
        // Moves the frame up one position: MIDDLE collapses to 0 and becomes UP, while DOWN
        // collapses to half the screen and becomes MIDDLE. UP stays where it is.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        switch (currentFramePosition) {
            case MIDDLE:
                AnimationHelper.collapse(mapFrameLayout, Constants.MAP_RESIZING_DURATION, 0, mapActual);
                currentFramePosition = Constants.MapFramePosition.UP;
                break;
            case DOWN:
                // On a 1920-pixel-high screen the DOWN frame collapses to 960 pixels.
                AnimationHelper.collapse(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels / 2, mapActual);
                currentFramePosition = Constants.MapFramePosition.MIDDLE;
                break;
            default:
                break;
        }
    }

    public void moveMapDownwards() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Moves the frame down one position. During navigation or while waiting for GPS it
        // recurses until the map fills the screen: UP to MIDDLE to DOWN to full height.
        int densityDpi = metrics.densityDpi;

        boolean isNavigating = stateManagerInstance.isNavigating();
        boolean isWaitingForGPS = stateManagerInstance.isWaitingForGPS();

        switch (currentFramePosition) {
            case UP:
                AnimationHelper.expand(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels / 2, mapActual);
                currentFramePosition = Constants.MapFramePosition.MIDDLE;
                // The recursion stops at DOWN, which never calls back into this method.
                if (isNavigating || isWaitingForGPS) {
                    moveMapDownwards();

                }
                break;
            case MIDDLE:
                // The margin left below the map depends on screen density: for example 1920 pixels
                // at xhdpi (320) gives 1920 - 200 = 1720. Densities above xxxhdpi match no branch,
                // so no animation runs, yet the state still becomes DOWN.
                if (densityDpi <= DisplayMetrics.DENSITY_DEFAULT) {
                    //TINY 100
                    AnimationHelper.expand(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels - 100, mapActual);
                } else if (densityDpi > DisplayMetrics.DENSITY_DEFAULT && densityDpi <= DisplayMetrics.DENSITY_HIGH) {
                    //SMALL 150
                    AnimationHelper.expand(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels - 150, mapActual);
                } else if (densityDpi > DisplayMetrics.DENSITY_HIGH && densityDpi <= DisplayMetrics.DENSITY_XHIGH) {
                    //MEDIUM 200
                    AnimationHelper.expand(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels - 200, mapActual);
                } else if (densityDpi > DisplayMetrics.DENSITY_XHIGH && densityDpi <= DisplayMetrics.DENSITY_XXHIGH) {
                    //LARGE 300
                    AnimationHelper.expand(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels - 300, mapActual);
                } else if (densityDpi > DisplayMetrics.DENSITY_XXHIGH && densityDpi <= DisplayMetrics.DENSITY_XXXHIGH) {
                    //GODLIKE 400
                    AnimationHelper.expand(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels - 400, mapActual);
                }
                // The state is set before recursing so the nested call takes the DOWN branch.
                currentFramePosition = Constants.MapFramePosition.DOWN;
                if (isNavigating || isWaitingForGPS) {
                    moveMapDownwards();

                }
                break;
            case DOWN:
                // Outside navigation DOWN is the lowest position; during navigation or while
                // waiting for GPS the map grows to the full screen height.
                if (isNavigating || isWaitingForGPS) {
                    AnimationHelper.expand(mapFrameLayout, Constants.MAP_RESIZING_DURATION, metrics.heightPixels, mapActual);
                }
                break;
            default:
                break;
        }
    }

    public void startNavigation() {
        // The map is expanded before the truck marker and turn panel are shown; how far it expands
        // follows the navigating and GPS-waiting flags in StateManager.
        moveMapDownwards();
        mapFragment.getPositionIndicator().setMarker(ImageCreator.getTruckNavigationMarker());
        navigationHub.setVisibility(View.VISIBLE);

        boolean isDarkMode = StateManager.getInstance().isDarkMode();

        // Ignoring restrictions turns the turn panel red, or dark red in dark mode, and shows the
        // warning icon and text; otherwise the panel is blue and the warning is hidden.
        if (mapHandlerInstance.isIgnoreRestrictions()) {
            if (!isDarkMode) {
                navigationHub.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
            }
            else{
                navigationHub.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.navigationDarkRed));
            }
            naviWarningIcon.setVisibility(View.VISIBLE);
            naviWarningText.setVisibility(View.VISIBLE);
        } else {
            if (!isDarkMode) {
                navigationHub.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.cleanBlue));
            }
            else{
                navigationHub.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.navigationDarkBlue));
            }
            naviWarningIcon.setVisibility(View.GONE);
            naviWarningText.setVisibility(View.GONE);
        }

        lockOrientation();
        // The unit system is read at each navigation start and then used for every DISTANCE update
        // until the next start.
        usedUnitSystem = LocaleHelper.getUsedUnitSystem();

        trafficButton.show();
        themeSwitchButton.hide();
    }

    public void lockOrientation() {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Locks the screen to the orientation it currently shows, including the reversed ones, so
        // rotating the device during navigation does not rotate the map; stopNavigation releases
        // it.
        int currentRotation = windowManager.getDefaultDisplay().getRotation();

        switch (getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                // In landscape, rotations 0 and 90 keep normal landscape and any other rotation
                // gives reverse landscape.
                if (currentRotation == Surface.ROTATION_0 || currentRotation == Surface.ROTATION_90) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                // In portrait, rotations 0 and 270 keep normal portrait; a device turned 180
                // degrees gets reverse portrait.
                if (currentRotation == Surface.ROTATION_0 || currentRotation == Surface.ROTATION_270) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
        }
    }

    public void showOfflineNotification() {
        offlineNotificationRelative.setVisibility(View.VISIBLE);
    }

    public void hideOfflineNotification() {
        offlineNotificationRelative.setVisibility(View.GONE);
    }

    public int getDriveAppUserId() {
        // Returns 0 when no user id is stored, which the feature checks treat as no user.
        SharedPreferences prefs = getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
        return prefs.getInt("userId", 0);
    }

    public void dispatchTakePhotoIntent() {
        // Nothing happens when no app can take photos. Otherwise the file is created first so its
        // path and content URI can be stored before the camera starts.
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                // If file creation throws, photoFile stays null and the camera is not started.
                photoFile = ImageCreator.createImageFile(getApplicationContext());
                stateManagerInstance.setCurrentPhotoPath(photoFile.getAbsolutePath());
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, "Failed to take photo!");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The file is shared through the app's FileProvider authority so the camera app
                // can write to it; onActivityResult later checks this URI and reads the stored
                // path.
                stateManagerInstance.setPhotoURI(
                        FileProvider.getUriForFile(this,
                                "com.drabevik.skynet.fileprovider",
                                photoFile)
                );

                // With EXTRA_OUTPUT set, the camera writes the full image to the prepared file.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, stateManagerInstance.getPhotoURI());
                Analytics.trackEvent("Camera: Starting activity.");
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    public void logOut() {
        // Closes the drawer and clears the token first, so handleToken finds it empty and starts
        // sign-in.
        if (mDrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        }
        SharedPreferences.Editor ed = getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit();
        ed.putString("token", "");
        ed.apply();
        handleToken();

        // The loading flag is cleared after sign-in is launched, so a refresh in progress no
        // longer counts as loading.
        StateManager.getInstance().setLoadingData(false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false leaves menu items unselected; menu actions are not handled here.
        return false;
    }
}
