package com.drabevik.skynet.fragments;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.adapters.ContainerSlotsAdapter;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.ContainerSlot;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.db.models.Site;
import com.drabevik.skynet.db.models.SiteBase;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.helpers.ImageCreator;
import com.drabevik.skynet.helpers.SkipReasonResolver;
import com.drabevik.skynet.mapHandlers.MapHandler;
import com.drabevik.skynet.stateManagers.StateManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

public class SiteFragment extends Fragment implements PopupMenu.OnMenuItemClickListener {


    @BindView(R.id.site_status_bar) RelativeLayout siteStatusBar;
    @BindView(R.id.site_sitename) TextView siteName;
    @BindView(R.id.site_address) TextView siteAddress;

    @BindView(R.id.site_panel_site_number)
    TextView siteNumber;

    @BindView(R.id.site_type_icon)
    ImageView siteTypeIcon;

    @BindView(R.id.site_status_icon)
    ImageView siteStatusIcon;

    @BindView(R.id.site_status_text) TextView siteStatusText;

    @BindView(R.id.site_details_bar) RelativeLayout siteDetailsBar;
    @BindView(R.id.site_details_content) TextView siteDetailsContent;
    @BindView(R.id.containers_list_view) ListView containerListView;

    @BindView(R.id.button_site_done) Button buttonSiteDone;
    @BindView(R.id.button_site_skipped) Button buttonSiteSkipped;

    @BindView(R.id.report_buttons_bar)
    LinearLayout reportButtonsBar;

    @BindView(R.id.button_site_navigate)
    Button navigateButton;

    @BindView(R.id.button_report_weight)
    Button buttonReportWeight;

    @BindView(R.id.change_status_button)
    Button changeStatusButton;

    @BindView(R.id.create_report_button)
    Button createReportButton;

    @BindView(R.id.site_panel_closing_progress)
    ProgressBar panelClosingProgressBar;

    @BindView(R.id.site_report_reason_title)
    TextView siteReportReasonTitle;

    @BindView(R.id.site_report_reason_text)
    TextView siteReportReasonText;

    @BindView(R.id.report_and_change_status_layout)
    LinearLayout reportAndStatusChangeLayout;

    @BindView(R.id.site_containers_title)
    TextView siteContainersTitle;

    @BindView(R.id.site_containers_number)
    TextView siteContainersNumber;

    @BindView(R.id.site_report_thumbnail)
    ImageView siteReportThumbnail;

    @BindView(R.id.button_site_closed)
    ImageButton sitePanelCloseButton;

    ContainerSlotsAdapter containerSlotArrayAdapter;

    @Inject DaoSession daoSession;

    private StateManager stateManagerInstance;
    MainActivity mainActivity = null;
    private Site selectedSite = null;
    private Plan currentPlan = null;
    private boolean siteIsInPlan = false;
    private ContainerSlot selectedContainerSlot = null;
    private int selectedContainerSlotPosition = -1;
    private boolean siteHasColdContainers = false;
    private int numberOfSiteContainers = 0;
    private Handler panelClosingHandler = new Handler();
    public ObjectAnimator progressAnimator;


    public static SiteFragment newInstance() {
        return new SiteFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mainActivity = null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ToDo move to onViewCreated ?
        ((OneApplication)mainActivity.getApplication()).getDbComponent().inject(this);
        stateManagerInstance = StateManager.getInstance();
        long planDbId = stateManagerInstance.getCurrentPlanId();
        long siteDbId = stateManagerInstance.getSelectedSiteDbId();

        currentPlan = new Plan();
        selectedSite = new Site();

        DataMaster dm = new DataMaster(daoSession);
        currentPlan = dm.getPlanById(planDbId);
        // ToDo create another site fragment that don't require plan when opened from map
        if (stateManagerInstance.getSelectedSiteListPos() != -1) {
            selectedSite = dm.getSiteById(siteDbId);
            siteIsInPlan = true;
        } else {
            siteIsInPlan = false;
            SiteBase baseSite = dm.getBaseSiteById(siteDbId);

            selectedSite.setSiteId(baseSite.getSiteId());
            selectedSite.setName(baseSite.getName());
            selectedSite.setAddress(baseSite.getAddress());
            selectedSite.setDetails(baseSite.getDetails());
            selectedSite.setLatitude(baseSite.getLatitude());
            selectedSite.setLongitude(baseSite.getLongitude());
            selectedSite.setType(baseSite.getType());

        }
        //store site api id for container-switch-data
        stateManagerInstance.setSelectedSiteApiId(selectedSite.getSiteId());
    }

    @Override
    public void onStart() {
        super.onStart();
        refreshList();
    }

    /*
        Method refreshList() reloads the list view to view new data from database
     */
    protected void refreshList() {
        DataMaster dm = new DataMaster(daoSession);

        // for all containers
        List<ContainerSlot> containerSlotList = dm.getSiteContainers(false);
        List<Event> eventsList = new ArrayList<>();
        siteHasColdContainers = false;
        for(ContainerSlot containerSlot : containerSlotList) {
            if (containerSlot.getHasSensor() == false) {
                siteHasColdContainers = true;
            }
            eventsList.addAll(dm.getContainerEvents(containerSlot.getContainerId(), currentPlan.getId()));
        }
        containerSlotArrayAdapter = new ContainerSlotsAdapter(mainActivity.getApplicationContext(),
                containerSlotList, eventsList, currentPlan);
        numberOfSiteContainers = containerSlotArrayAdapter.getItemCount();
        siteContainersNumber.setText(String.valueOf(numberOfSiteContainers));
        containerListView.setAdapter(containerSlotArrayAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_site, container, false);
        ButterKnife.bind(this, rootView);

        final boolean isPlanExecuting = stateManagerInstance.isPlanExecuting();

        if (!isPlanExecuting) {
            navigateButton.setVisibility(View.GONE);
            reportButtonsBar.setVisibility(View.GONE);
            changeStatusButton.setVisibility(View.GONE);
            createReportButton.setVisibility(View.GONE);
            reportAndStatusChangeLayout.setVisibility(View.GONE);
            }

        if ( isPlanExecuting && !siteIsInPlan) {
            // site is not in plan
            navigateButton.setVisibility(View.VISIBLE);
            reportButtonsBar.setVisibility(View.GONE);
            changeStatusButton.setVisibility(View.GONE);
            createReportButton.setVisibility(View.GONE);
        }

        // Hide the map buttons if we are already navigating
        if (stateManagerInstance.isNavigating()) {
            navigateButton.setVisibility(View.GONE);
        }


        siteStatusBar.setVisibility(View.GONE);


        // Hide the site status bar and (if applicable) show new status bar (when navigating to the last site after doing the status and pressing skipped/done, and wanting to look at the site panel, we need to display the status)
        if (siteIsInPlan && ("done".equals(selectedSite.getStatus()) || "skip".equals(selectedSite.getStatus()))) {
            updateSiteStatusBar(selectedSite.getStatus());
        }



        siteName.setText(selectedSite.getName());
        siteAddress.setText(selectedSite.getAddress());
        if (!siteIsInPlan) {
            // if site is not in current plan, show a "not in plan" label instead of the site number
            siteNumber.setTextSize(9);
            siteNumber.setText(R.string.site_not_in_plan);
        } else {
            siteNumber.setText(selectedSite.getListNumber().toString());
        }



        String details = selectedSite.getDetails();
        siteDetailsBar.setVisibility(View.GONE);
        if (details!= null) {
            siteDetailsBar.setVisibility(View.VISIBLE);
            siteDetailsContent.setText(details);
        }



        ContainerSlotsAdapter containerSlotArrayAdapter = new ContainerSlotsAdapter(
                mainActivity.getApplicationContext(), new ArrayList<ContainerSlot>(),
                new ArrayList<Event>(), currentPlan);
        containerListView.setAdapter(containerSlotArrayAdapter);

        containerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (isPlanExecuting) {
                    stopClosingAnimation();
                    selectedContainerSlot = (ContainerSlot) parent.getAdapter().getItem(position);
                    selectedContainerSlotPosition = position;
                    showContainerOptions(view);
                }
            }
        });


        //This block is for hiding items that we only use for single waste container sites
        if (selectedSite.getType() != Constants.SITE_TYPE_COLLECTION) {
            buttonSiteSkipped.setVisibility(View.GONE);
            panelClosingProgressBar.setVisibility(View.GONE);


            if (selectedSite.getType() == Constants.SITE_TYPE_TERMINAL) {
                siteTypeIcon.setImageResource(R.drawable.vehicle_white);
                //Check if this is the end site, so we can turn the buttonSiteDone into 'Finish' text.
                long lastSitePlanDbId = stateManagerInstance.getLastSiteDbId();
                if (siteIsInPlan && selectedSite.getId() == lastSitePlanDbId) {
                    buttonSiteDone.setText(R.string.site_finish_button_text);

                }

                changeStatusButton.setVisibility(View.GONE);
                createReportButton.setVisibility(View.GONE);
                buttonReportWeight.setVisibility(View.VISIBLE);

            } else if (selectedSite.getType() == Constants.SITE_TYPE_DUMP) {
                siteTypeIcon.setImageResource(R.drawable.site_type_unloading_white);
                changeStatusButton.setVisibility(View.GONE);
                createReportButton.setVisibility(View.GONE);
                buttonReportWeight.setVisibility(View.VISIBLE);

            }
            if (siteIsInPlan) {
                siteTypeIcon.setVisibility(View.VISIBLE);
                siteNumber.setVisibility(View.GONE);
            }
            else {
                siteTypeIcon.setVisibility(View.GONE);
            }
            siteContainersTitle.setVisibility(View.GONE);
            siteContainersNumber.setVisibility(View.GONE);

        }

        // Calculate route to the selected site!
        MapHandler.getInstance().calculateRouteToSite(selectedSite);

        // Show report thumbnail after a delay
        reportImageDisplayHandler.postDelayed(reportImageDisplayRunnable, Constants.REPORT_PHOTO_THUMBNAIL_DELAY);

        return rootView;
    }

    /*
        Runnable reportImageDisplayRunnable used as a delay to display the report image thumbnail (when reseting the view)
    */
    private Handler reportImageDisplayHandler = new Handler();
    private Runnable reportImageDisplayRunnable = new Runnable() {
        @Override
        public void run() {
            reportImageDisplayHandler.removeCallbacks(reportImageDisplayRunnable);
            siteReportThumbnail.setVisibility(View.GONE);
            showReportThumbnail();
        }
    };


    /**
     * Method showContainerOptions()
     *
     * Handles the container options menu popup when a container is clicked
     *
     */
    public void showContainerOptions(View v){

        PopupMenu popupMenu = new PopupMenu(mainActivity.getApplicationContext(), v); //Context, view
        popupMenu.setOnMenuItemClickListener(this); //a listener for popup menu
        popupMenu.inflate(R.menu.container_actions_menu); //inflate the layout
        popupMenu.show();
    }

    @Override
    public boolean onMenuItemClick(final MenuItem item) {
        final long selectedContainerSlotContainerId = selectedContainerSlot.getContainerId();
        FragmentLauncher fl = new FragmentLauncher(mainActivity);
        switch(item.getItemId()){
            case R.id.report_problem:
                fl.showCreateReportDialog(numberOfSiteContainers, selectedContainerSlotContainerId, false, -1, "", "");
                return true;
            case R.id.mark_as_collected:
                mainActivity.addEventToDb(selectedSite.getSiteId(), selectedContainerSlotContainerId, "additional", 0, "", 0, null);
                ((ContainerSlot) containerListView.getAdapter().getItem(selectedContainerSlotPosition)).setCollected(true);

                // Notify adapter
                ((ContainerSlotsAdapter) containerListView.getAdapter()).notifyDataSetChanged();

                closePanelWithAnimation();
                return true;

            case R.id.collect_contaminated:
                mainActivity.addEventToDb(selectedSite.getSiteId(), selectedContainerSlotContainerId, "additional", 11, "Contaminated container collected", 1, null);
                ((ContainerSlot) containerListView.getAdapter().getItem(selectedContainerSlotPosition)).setCollected(true);
                ((ContainerSlot) containerListView.getAdapter().getItem(selectedContainerSlotPosition)).setProblem(true);

                // Notify adapter
                ((ContainerSlotsAdapter) containerListView.getAdapter()).notifyDataSetChanged();

                closePanelWithAnimation();
                return true;

            default:
                return false;
        }
    }

    @OnClick(R.id.change_status_button)
    public void onChangeStatusButtonClick() {
        stopClosingAnimation();
        if (panelClosingHandler != null ) {
            // ToDo, check if correct to cancel runnable at button press
            panelClosingHandler.removeCallbacks(panelClosingRunnable);
        }
        reportButtonsBar.setVisibility(View.VISIBLE);
        siteStatusBar.setVisibility(View.GONE);
    }

    @OnClick(R.id.create_report_button)
    public void onCreateReportButtonClick() {
        stopClosingAnimation();
        FragmentLauncher fl = new FragmentLauncher(mainActivity);
        if (selectedSite.getStatus().equals("done")) {
            //show the report dialog with the flag "false" to signal it should edit done menu.
            if (selectedSite.getSiteSkipReasonId() == 0) {
                fl.showCreateReportDialog(numberOfSiteContainers,0, false, -1, "", "");
            } else {
                //send the reason to be able to scroll
                fl.showCreateReportDialog(numberOfSiteContainers,0, false, selectedSite.getSiteSkipReasonId().intValue(), selectedSite.getSiteSkipReason(), selectedSite.getReportPhotoPath());
            }
        } else if (selectedSite.getStatus().equals("skip")) {
            fl.showCreateReportDialog(numberOfSiteContainers,0, true, selectedSite.getSiteSkipReasonId().intValue(), selectedSite.getSiteSkipReason(), selectedSite.getReportPhotoPath());
            //show the report dialog with the flag "true" to signal it should edit skip menu.
        }
    }


    public void stopClosingAnimation() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllListeners();
            progressAnimator.cancel();
        }

    }


    public void closePanelWithAnimation() {
        // Animate and hide site panel
        siteStatusIcon.setVisibility(View.GONE);
        siteStatusBar.setVisibility(View.VISIBLE);

        panelClosingProgressBar.setVisibility(View.VISIBLE);




        progressAnimator = ObjectAnimator.ofInt(panelClosingProgressBar, "progress", 0, 500);
        progressAnimator.setDuration(Constants.SITE_PANEL_CLOSING_ANIMATION_TIME);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                askMainToCloseSitePanel();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                /* Ignore */
            }
        });
        progressAnimator.start();

    }



    //TODO, add visual component to the map buttons?
    /*
    Method handling the onClick() listener on the steering "navigation"-button in the site panel
     */
    @OnClick(R.id.button_site_navigate)
    public void onNavigateButtonClick() {
        if (mainActivity != null) {

            MapHandler.getInstance().startNavigation();
        }
        // close the site panel
        askMainToCloseSitePanel();

    }


    /*
        Method handling the onClick() to set the current site to "done". If the site is the final site of the plan, the plan is marked as finished
     */
    @OnClick(R.id.button_site_done)
    public void onSiteDoneButtonClick() {

        /* If the app has the ability to launch the drabevik installer, start it in switchmode with the current site id */
        if( mainActivity.userHasContainerSwitchFeature()) {
            String siteId = selectedSite.getSiteId().toString();
            PackageManager pm = getActivity().getPackageManager();
            Intent installerIntent = pm.getLaunchIntentForPackage("com.drabevik.install");

            //Don't start the switch if the installer can't be found.
            if(installerIntent != null) {
                installerIntent.putExtra("siteId", siteId);
                startActivity(installerIntent);
            }
        }

        long lastSitePlanDbId = stateManagerInstance.getLastSiteDbId();
        // Check if this is the last site in the plan
        if (selectedSite.getId() == lastSitePlanDbId) {

            // mark the plan as finished
            updateSiteToDone("end",true);

        } else if (selectedSite.getType() == Constants.SITE_TYPE_COLLECTION && siteHasColdContainers && mainActivity.getSharedPreferences("PREFERENCE",Context.MODE_PRIVATE)
                .getBoolean("manualFillLevelReporting", false)) {
            mainActivity.showFillLevelDialog(selectedSite.getSiteId());
        } else {
            updateSiteToDone("done", true);
        }

    }

    /*
        Method handling the onClick() to set the current site to "skipped"
     */
    @OnClick(R.id.button_site_skipped)
    public void onSiteSkippedButtonClick() {
        FragmentLauncher fl = new FragmentLauncher(mainActivity);
        // show report dialog menu
        fl.showCreateReportDialog(numberOfSiteContainers,0, true, -1, "", "");
    }

    public void skipOrReportSite(final String buttonDesignation, int skipReason,
                                 String additionalComment, int affectedContainers,
                                 String photoPath) {
        selectedSite.setSiteSkipReason(additionalComment);
        selectedSite.setSiteSkipReasonId((long)skipReason);
        if (buttonDesignation.equals("skip")) {
            mainActivity.addEventToDb(selectedSite.getSiteId(), 0, buttonDesignation,
                    skipReason, additionalComment, affectedContainers, photoPath);
            updateSiteToSkipped();

        } else if (buttonDesignation.equals("report")) {
            mainActivity.addEventToDb(selectedSite.getSiteId(), 0, "done",
                    skipReason, additionalComment, affectedContainers, photoPath);
            updateSiteToDone("report",true);
        }
        //Store the report photo with the site
        if (photoPath != null) {
            selectedSite.setReportPhotoPath(photoPath);
            DataMaster dm = new DataMaster(daoSession);
            dm.updateSite(selectedSite);
        }
        StateManager.getInstance().setCurrentPhotoPath(null);
    }



    /*
        The method is called when the user has reported a problem for a container. This will mark the container as problematic.
    */
    public void createContainerReport(long containerId, String eventTypeCode, int reasonId,
                                      String additionalComment, int affectedContainers,
                                      String photoPath) {
        // mark the container as a problem
        ((ContainerSlot) containerListView.getAdapter().getItem(selectedContainerSlotPosition)).setProblem(true);

        // Notify adapter
        ((ContainerSlotsAdapter) containerListView.getAdapter()).notifyDataSetChanged();

        // add an event to the MainActivity (that in turn adds the event to the database)
        if (mainActivity != null) {
            mainActivity.addEventToDb(selectedSite.getSiteId(), containerId, eventTypeCode,
                    reasonId, additionalComment, 1, photoPath);
        }
        closePanelWithAnimation();
    }

    /*
        Method handling the onClick() to close the site panel (button)
     */
    @OnClick(R.id.button_site_closed)
    public void onSiteCloseButtonClick() {
        askMainToCloseSitePanel();
    }


    private Runnable panelClosingRunnable = new Runnable() {

        @Override
        public void run() {
            panelClosingHandler.removeCallbacks(panelClosingRunnable);
            askMainToCloseSitePanel();
        }
    };


    /* Ask MainActivity to close the site panel */
    private void askMainToCloseSitePanel() {
        if (mainActivity != null) {
            mainActivity.closeSitePanel();
        }
    }


    public void updateSiteToDone(String state,boolean initiatedByDriver) {

        selectedSite.setStatus("done");
        handleSiteStatus();

        // if "done" -> reset site report -> add an event
        // if "end" -> plan is done
        switch(state){
            case "done":
                resetExistingSiteReport();
                //Should only happen if the driver clicked done without reporting any issues
                if (initiatedByDriver) {
                    mainActivity.addEventToDb(selectedSite.getSiteId(), 0, "done",
                            0, "", 0, null);
                }
                break;

            case "report":
                break;

            case "end":
                stateManagerInstance.setPlanFinished(true);
                break;

        }

        updateSiteStatusBar("done");
        closePanelWithAnimation();

    }

    public void resetExistingSiteReport() {
        selectedSite.setSiteSkipReason("");
        selectedSite.setSiteSkipReasonId(0L);

        siteReportReasonTitle.setText("");
        siteReportReasonText.setText("");


        createReportButton.setText(R.string.report_create);
    }

    public void updateSiteToSkipped() {
        selectedSite.setStatus("skip");
        handleSiteStatus();
        updateSiteStatusBar("skip");
        closePanelWithAnimation();
    }


    /* Handle site status db update, plan and mainActivity sites progress icons */
    // ToDo: refactor to handlePlanTourSiteStatus and another method for just site specific statuses
    private void handleSiteStatus() {
        // Updates site status in database
        String changingTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
        selectedSite.setSiteStatusChangedAt(changingTime);
        stateManagerInstance.setSiteStatuses(selectedSite.getStatus(), selectedSite
                .getSiteStatusChangedAt());

        DataMaster dm = new DataMaster(daoSession);
        dm.updateSite(selectedSite);

        // mainActivity handles plan progress in planview
        mainActivity.updateSiteStatusToPlanView();

    }


    /*
        The method is called when a site report has been created. We will show a "done"-bar.
        Note that SiteFragment also uses this view to show an generic status bar when the site panel is "reopened" after having reported its status. (while still driving to the next site)
     */

    protected void updateSiteStatusBar(String status) {
        siteStatusIcon.setVisibility(View.VISIBLE);
        reportAndStatusChangeLayout.setVisibility(View.VISIBLE);

        // Show correct "done" or "skipped" text and set correct drawables
        if ("done".equals(status)) {
            siteStatusText.setText(R.string.site_status_text_done);
            siteStatusIcon.setImageResource(R.drawable.ic_done_green);
            reportButtonsBar.setVisibility(View.GONE);
        } else if ("skip".equals(status)) {
            siteStatusText.setText(R.string.site_status_text_skipped);
            siteStatusIcon.setImageResource(R.drawable.ic_redo_orange);
        }

        // Show the report reason, if one was selected
        int skipReasonTitleId = SkipReasonResolver.getSkipReasonTitle(selectedSite.getSiteSkipReasonId());
        if (skipReasonTitleId != 0) {
            siteReportReasonTitle.setText(getString(skipReasonTitleId));
            siteReportReasonTitle.setVisibility(View.VISIBLE);

            createReportButton.setText(R.string.report_edit);
            siteReportReasonText.setText(selectedSite.getSiteSkipReason());
            siteReportReasonText.setVisibility(View.VISIBLE);
        } else {
            siteReportReasonTitle.setVisibility(View.GONE);
            siteReportReasonText.setVisibility(View.GONE);
        }

        reportButtonsBar.setVisibility(View.GONE);
        siteStatusBar.setVisibility(View.VISIBLE);

        if (selectedSite.getReportPhotoPath() != null) {
            siteReportThumbnail.setVisibility(View.VISIBLE);
        }
    }

    public void showReportThumbnail() {
        String prevReportPhotoPath = selectedSite.getReportPhotoPath();
        if (prevReportPhotoPath != null) {
            Bitmap bm = ImageCreator.getReportThumbnail(prevReportPhotoPath, siteReportThumbnail);
            if (bm != null) {
                siteReportThumbnail.setImageBitmap(bm);
                siteReportThumbnail.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.button_report_weight)
    public void onMakeDumpButtonClick() {
        FragmentLauncher fl = new FragmentLauncher(mainActivity);
        fl.showWeightInputDialog(selectedSite.getSiteId());
    }
}
