/*
 * Shows one plan's site list over the map and runs the plan's execution states: not started,
 * executing and on break. Each resume, populateView reloads the plan and its sites through
 * DataMaster, stores them in the StateManager singleton, builds the map markers and the list, and
 * sets the start and break buttons to match the flags it reads there. Button handlers and public
 * methods called from outside, such as breakFinished and updateSiteListItem, then change those
 * shared flags and swap the buttons. A delayed runnable offers the start-driving dialog while the
 * plan is idle, and a fling on the mover bar moves the map up or down.
 */
package com.drabevik.skynet.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.adapters.PlanSitesAdapter;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.mapHandlers.MapHandler;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.List;

import javax.inject.Inject;

public class PlanFragment extends Fragment 
{
    private static final String TAG = "Plan";
    @BindView(R.id.plan_content_type_icon)
    ImageView contentTypeIcon;
    @BindView(R.id.plan_title)
    TextView planTitle;
    @BindView(R.id.plan_sites_list)
    ListView sitesList;
    @BindView(R.id.map_mover_bar)
    RelativeLayout mapMoverBar;
    @BindView(R.id.back_button)
    Button planViewBackButton;
    @BindView(R.id.start_plan_button)
    Button startPlanButton;
    @BindView(R.id.break_button)
    Button breakButton;
    @BindView(R.id.scale_status_icon)
    ImageView scaleStatusIcon;
    @BindView(R.id.scale_status)
    TextView scaleConnectionStatusText;

    @Inject
    DaoSession daoSession;

    /**
     * Set in onAttachToContext; used for the gesture detector and status colours, and as a
     * fallback when the application context is null.
     */
    private Context context;
    MainActivity mainActivity = null;
    PlanSitesAdapter.SiteListItemClickListener listener;
    /**
     * One handler and one runnable instance, so removeCallbacks can find and cancel the exact post
     * made earlier.
     */
    private Handler drivingDialogHandler = new Handler();
    private Runnable drivingDialogRunnable = () -> showStartDrivingDialog();
    /**
     * Blocks starting the plan; populateView overwrites it from the plan status each time it runs.
     */
    private boolean shouldNotifyAboutOtherDriver = false;

    public PlanFragment()
    {

    }

    public void setShouldNotifyAboutOtherDriver(boolean shouldNotify)
    {
        shouldNotifyAboutOtherDriver = shouldNotify;
    }


    /**
     * Cancels any pending post first so at most one prompt is queued, then records the started
     * flag that stopDrivingDialogTimer relies on.
     */
    private void startDrivingDialogTimer()
    {
        StateManager stateManager = StateManager.getInstance();
        stopDrivingDialogTimer();
        drivingDialogHandler.postDelayed(drivingDialogRunnable, Constants.TIMER_DELAY_START_DRIVING_DIALOG);
        StateManager.getInstance().setDrivingDialogTimerStarted(true);
    }

    public void startDrivingDialogTimerLong()
    {
        StateManager stateManager = StateManager.getInstance();
        stopDrivingDialogTimer();
        drivingDialogHandler.postDelayed(drivingDialogRunnable, Constants.TIMER_DELAY_START_DRIVING_DIALOG_LONG);
        StateManager.getInstance().setDrivingDialogTimerStarted(true);
    }

    /**
     * Removes the post only when the StateManager flag says one was made; a post made without
     * setting the flag would not be removed here.
     */
    private void stopDrivingDialogTimer()
    {
        StateManager stateManager = StateManager.getInstance();
        if (stateManager.isDrivingDialogTimerStarted())
        {
            drivingDialogHandler.removeCallbacks(drivingDialogRunnable);
            StateManager.getInstance().setDrivingDialogTimerStarted(false);
        }
    }


    @TargetApi(23)
    @Override
    public final void onAttach(Context context) 
    {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /*
    * Deprecated in API 23.
    * */
    @SuppressWarnings("deprecation")
    @Override
    public final void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        // On API 23 and above the platform also delivers onAttach(Context), so this check keeps
        // onAttachToContext from running twice.
        if (Build.VERSION.SDK_INT < 23) 
        {
            onAttachToContext(activity);
        }
    }
    
    /**
     * The host must implement the site click listener and must also be a MainActivity; any other
     * host fails here with an exception.
     */
    protected void onAttachToContext(Context context) 
    {
        if (!(context instanceof PlanSitesAdapter.SiteListItemClickListener)) 
        {
            throw new RuntimeException(context.toString()
                    + " must implement PlanSitesAdapter.OnListItemClickListener");
        }
        listener = (PlanSitesAdapter.SiteListItemClickListener) context;
        this.context = context;
        mainActivity = (MainActivity) context;
    }

    public static PlanFragment newInstance()
    {
        return new PlanFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // mainActivity is set during attach, which runs before onCreate, and daoSession has to be
        // injected before populateView uses it.
        OneApplication app = (OneApplication) mainActivity.getApplication();
        app.getDbComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        View root = inflater.inflate(R.layout.fragment_plan, container, false);
        // Binding must come before initializeMapMover, which needs mapMoverBar.
        ButterKnife.bind(this, root);

        initializeMapMover();

        return root;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloading on every resume picks up plan and site changes made while the fragment was in
        // the background.
        populateView();
    }

    /**
     * Runs when the timer fires; if the plan has started or is on break, it cancels the timer
     * instead of prompting.
     */
    private void showStartDrivingDialog()
    {
        StateManager stateManager = StateManager.getInstance();
        if (stateManager.isPlanExecuting() || stateManager.isPlanOnBreak())
        {
            stopDrivingDialogTimer();
        }
        else
        {
            FragmentLauncher fragmentLauncher = new FragmentLauncher(mainActivity);
            fragmentLauncher.showStartDrivingDialog();
        }
    }

    /**
     * The GPS dialog does not stop this method: execution starts even while the provider is off,
     * and the dialog only offers the settings screen.
     */
    public void startOrContinuePlanExecution()
    {
        LocationManager locationManager =  (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
        StateManager stateManager = StateManager.getInstance();
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            locationServicesDialog();
        }
        if ("done".equals(stateManager.getDbPlan().getPlanStatus()))
        {
            // For a finished plan, the last site's status is cleared before execution resumes.
            resetAlreadyFinishedPlan();
        }
        MapHandler.getInstance().initializePositioning();
        startPlanButton.setVisibility(View.GONE);
        breakButton.setVisibility(View.VISIBLE);
        stateManager.setPlanExecuting(true);
        stateManager.setPlanOnBreak(false);
        mainActivity.showPositionIndicator();
        mainActivity.connectToBluetoothScale();
    }

    /**
     * Relies on populateView having stored the last site's database id and set the list adapter;
     * the empty status goes to the database and the list is redrawn.
     */
    public void resetAlreadyFinishedPlan()
    {
        StateManager stateManager = StateManager.getInstance();
        stateManager.setPlanFinished(false);

        long dbSiteId = stateManager.getLastSiteDbId();
        DataMaster dataMaster = new DataMaster(daoSession);
        dataMaster.setSiteStatus(dbSiteId, "");

        //Refresh site status.
        ArrayAdapter<Site> adapter = (ArrayAdapter<Site>) sitesList.getAdapter();
        adapter.notifyDataSetChanged();
    }

    private void locationServicesDialog()
    {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        // The dialog cannot be dismissed by back or an outside tap; its only button opens the
        // system location settings.
        builder.setMessage(R.string.GPS_disabled_message).setCancelable(false)
                .setPositiveButton(R.string.Enable_GPS,
                        (dialog, id) -> {
                            PlanFragment.this.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Fragment lifecycle method
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the pending prompt so the runnable cannot reach the activity after the fragment
        // is gone.
        stopDrivingDialogTimer();
        MapHandler.getInstance().destroyPositioningListener();
        if (mainActivity != null)
        {
            mainActivity.hidePositionIndicator();
        }
    }

    private void populateView()
    {
        StateManager stateManager = StateManager.getInstance();

        DataMaster dataMaster = new DataMaster(daoSession);

        Context applicationContext = mainActivity.getApplicationContext();
        if (applicationContext == null) applicationContext = context;

        // The plan is stored in StateManager before getAllBaseSites, which reads it back through
        // getDbPlan.
        long planId = stateManager.getCurrentPlanId();
        Plan plan = dataMaster.getPlanById(planId);
        stateManager.setDbPlan(plan);

        List<Site> planSites = dataMaster.getSites(planId);
        List<SiteBase> baseSites = dataMaster.getAllBaseSites(stateManager.getDbPlan());

        MapHandler.getInstance().createSiteMarkers(applicationContext, planSites, baseSites);

        // The last list entry is taken as the plan's last site; with five sites that is index 4.
        // With no sites the ids set earlier stay.
        if (!planSites.isEmpty())
        {
            long lastSiteDbId = planSites.get(planSites.size() - 1).getId();
            stateManager.setLastSiteIds(planSites.get(planSites.size() - 1).getSiteId(), lastSiteDbId);
        }
        contentTypeIcon.setImageResource(plan.getContentTypeIcon());
        // Assumes the plan has at least one content type; the title is the first one's name.
        planTitle.setText(plan.getContentTypes().get(0).getName());

        PlanSitesAdapter adapter = new PlanSitesAdapter(applicationContext, planSites, listener, plan.getId());
        sitesList.setAdapter(adapter);
        sitesList.setOnItemClickListener((parent, view, position, id) -> 
        {
            Site planSite = (Site) sitesList.getAdapter().getItem(position);
            // The position is saved before the listener runs so updateSiteListItem can later find
            // the same row.
            StateManager.getInstance().setSelectedSiteListPos(position);
            listener.onSiteListItemClick(planSite.getId());
        });

        showMap();
        MapHandler.getInstance().initializePositioning();
        if (stateManager.isPlanExecuting())
        {
            startPlanButton.setVisibility(View.GONE);
            breakButton.setVisibility(View.VISIBLE);
            mainActivity.connectToBluetoothScale();
            stopDrivingDialogTimer();
        }
        else
        {
            // Whenever the plan is idle and not on break the start prompt timer runs; the
            // disclaimer is shown with it only while StateManager reports it not yet displayed.
            if (!stateManager.isDisclaimerDisplayed() && !stateManager.isPlanOnBreak())
            {
                FragmentLauncher fragmentLauncher = new FragmentLauncher(mainActivity);
                fragmentLauncher.displayDisclaimerDialog();
                startDrivingDialogTimer();
            }
            else
            {
                if (!stateManager.isPlanOnBreak())
                {
                    startDrivingDialogTimer();
                }
            }
            // A plan that was begun or completed before shows the continue label instead of the
            // start label.
            if ("incomplete".equals(plan.getPlanStatus()) || "done".equals(plan.getPlanStatus()))
            {
                startPlanButton.setText(R.string.plan_continue_button);
            }
            startPlanButton.setVisibility(View.VISIBLE);
            breakButton.setVisibility(View.GONE);
        }
        if ("executed_by_other".equals(plan.getPlanStatus()))
        {
            shouldNotifyAboutOtherDriver = true;
        }
        else
        {
            shouldNotifyAboutOtherDriver = false;
        }
    }

    @Override
    public void onDetach() 
    {
        super.onDetach();
        listener = null;
    }

    /**
     * Changes the in-memory Site at the position saved by the last list tap, then redraws the
     * list; with no adapter set nothing happens.
     */
    public void updateSiteListItem(String siteStatus, String finishedAt)
    {
        StateManager stateManager = StateManager.getInstance();
        int siteListPos = stateManager.getSelectedSiteListPos();
        ArrayAdapter<Site> adapter = (ArrayAdapter<Site>) sitesList.getAdapter();
        if (adapter != null)
        {
            Site site = adapter.getItem(siteListPos);
            if (site != null)
            {
                site.setStatus(siteStatus);
                site.setSiteStatusChangedAt(finishedAt);
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Handles the back button click.
     */
    @OnClick(R.id.back_button)
    public void onClick()
    {
        StateManager stateManager = StateManager.getInstance();
        boolean isPlanExecuting = stateManager.isPlanExecuting();
        mainActivity.closeSitePanel();

        FragmentLauncher fragmentLauncher = new FragmentLauncher(mainActivity);
        // While executing, leaving is confirmed through the quit dialog; otherwise the fragment is
        // popped straight away.
        if (isPlanExecuting)
        {
            fragmentLauncher.showQuitPlanDialog();
        }
        else
        {
            stateManager.setPlanExecuting(false);
            getFragmentManager().popBackStackImmediate();
        }
    }

    @OnClick(R.id.start_plan_button)
    public void onPlanStartButtonClick()
    {
        // A plan executed by another driver cannot be started; only the explanatory dialog
        // appears.
        if (shouldNotifyAboutOtherDriver)
        {
            FragmentLauncher fragmentLauncher = new FragmentLauncher(mainActivity);
            fragmentLauncher.showExecutedByOtherDialog();
        }
        else
        {
            stopDrivingDialogTimer();
            if (mainActivity != null)
            {
                // A begin event is logged before execution starts; break and resume log pause and
                // resume the same way.
                mainActivity.addEventToDb(0, 0, "begin", 0, "", 0, null);
            }
            startOrContinuePlanExecution();
        }
    }

    @OnClick(R.id.plan_info_button)
    public void onPlanInfoButtonClick() {
        showPlanDetails();
    }

    @OnClick(R.id.plan_title)
    public void onPlanContentTypeClick() {
        showPlanDetails();
    }

    @OnClick(R.id.plan_content_type_icon)
    public void onPlanContentTypeIconClick() {
        showPlanDetails();
    }

    private void showPlanDetails() {
        FragmentLauncher fragmentLauncher = new FragmentLauncher(mainActivity);
        fragmentLauncher.showPlanDetailsDialog();
    }

    /**
     * Moves from executing to on break: both flags flip, the start button reappears as continue,
     * and the break dialog opens.
     */
    @OnClick(R.id.break_button)
    public void onClickBreakButton()
    {
        StateManager stateManager = StateManager.getInstance();
        if (mainActivity != null)
        {
            mainActivity.addEventToDb(0, 0, "pause", 0, "", 0,
                    null);
        }
        stateManager.setPlanExecuting(false);
        stateManager.setPlanOnBreak(true);
        startPlanButton.setVisibility(View.VISIBLE);
        startPlanButton.setText(R.string.plan_continue_button);
        breakButton.setVisibility(View.GONE);
        showBreakDialog();
    }

    /**
     * Logs the resume event and goes through the same start path, which clears the break flag and
     * restores the break button.
     */
    public void breakFinished()
    {
        if (mainActivity != null)
        {
            mainActivity.addEventToDb(0, 0, "resume", 0, "",
                    0, null);
        }
        startOrContinuePlanExecution();
    }

    /**
     * Adds both break values of every site of the plan in StateManager; two sites with 5 and 10,
     * then 0 and 15, give 30. No sites give 0.
     */
    public float getBreakDurationTotal()
    {
        //Sums up planned break duration.
        float breakDurationSum = 0;
        DataMaster dataMaster = new DataMaster(daoSession);
        List<Site> dbSites = dataMaster.getSites(StateManager.getInstance().getDbPlan().getId());
        for (Site site : dbSites)
        {
            breakDurationSum+= site.getBreakAtSite();
            breakDurationSum+= site.getBreakAfterSite();
        }
        return breakDurationSum;
    }

    public void showBreakDialog()
    {
        FragmentLauncher fragmentLauncher = new FragmentLauncher(mainActivity);
        fragmentLauncher.showBreakDialog();
    }

    public void showMap()
    {
        if (mainActivity != null)
        {
            mainActivity.showMap();
        }
    }

    public void initializeMapMover()
    {
        final GestureDetector detector = new GestureDetector( context, new GestureListener() );

        // Returning true consumes every touch on the bar, so the detector receives the full
        // down-to-up sequence a fling needs.
        mapMoverBar.setOnTouchListener( (view,motionEvent) -> {
            detector.onTouchEvent( motionEvent );
            return true;
        } );
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        /**
         * A vertical move over 120 px at a vertical speed over 200 px/s counts; start y 500 and
         * end y 350 is an upward move of 150. Every path returns false.
         */
        @Override
        public boolean onFling(MotionEvent eventStart, MotionEvent eventFinish, float velocityX, float velocityY)
        {
            float swipeGestureVelocityThresholdPX = 200;
            float swipeGestureLengthPX = 120;
            if ((eventStart.getY() - eventFinish.getY()) > swipeGestureLengthPX && Math.abs(velocityY)> swipeGestureVelocityThresholdPX)
            {
                if (mainActivity != null)
                {
                    mainActivity.moveMapUpwards();
                }
                return false;
            }
            else if ((eventFinish.getY() - eventStart.getY()) > swipeGestureLengthPX && Math.abs(velocityY) > swipeGestureVelocityThresholdPX)
            {
                if (mainActivity != null)
                {
                    mainActivity.moveMapDownwards();
                }
                return false;
            }
            else
                return false;
        }
    }

    /**
     * Both states set text, colour and icon and make the icon visible; the colour lookup needs the
     * context stored at attach.
     */
    public void setScaleConnectionStatus(boolean isScaleConnected)
    {
        if (isScaleConnected)
        {
            scaleConnectionStatusText.setText(R.string.scale_connected);
            scaleConnectionStatusText.setTextColor(ContextCompat.getColor(context, R.color.leafGreen));
            scaleStatusIcon.setImageResource(R.drawable.ic_scale_connected);
            scaleStatusIcon.setVisibility(View.VISIBLE);
        }
        else
        {
            scaleConnectionStatusText.setText(R.string.scale_disconnected);
            scaleConnectionStatusText.setTextColor(ContextCompat.getColor(context, R.color.red));
            scaleStatusIcon.setImageResource(R.drawable.ic_scale_disconnected);
            scaleStatusIcon.setVisibility(View.VISIBLE);
        }
    }
}
