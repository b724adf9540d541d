/*
 * Wraps an Activity and routes all fragment work through that activity's single FragmentManager.
 * Some methods show dialogs under fixed string tags. Others swap fragments into content_frame or
 * site_frame, and the rest find an existing fragment by tag ("Site", "Plan", "Plans",
 * "ReportDetails", "StartDriving") and forward a call to it. Many forwarding methods cast and call
 * the lookup result without a null check. They therefore need the matching fragment to have been
 * added under that tag first, for example by createPlanFragment or recreateSiteFragment; otherwise
 * they throw NullPointerException, or ClassCastException if another type holds the tag.
 */
package com.drabevik.skynet.fragmentLaunchers;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ContextWrapper;

import com.drabevik.skynet.R;
import com.drabevik.skynet.fragments.BreakFragment;
import com.drabevik.skynet.fragments.DisclaimerDialogFragment;
import com.drabevik.skynet.fragments.ExecutedByOtherDialogFragment;
import com.drabevik.skynet.fragments.FillLevelReportDialogFragment;
import com.drabevik.skynet.fragments.MapDownloadDialogFragment;
import com.drabevik.skynet.fragments.MenuFragment;
import com.drabevik.skynet.fragments.PlanDetailsDialogFragment;
import com.drabevik.skynet.fragments.PlanEndingFragment;
import com.drabevik.skynet.fragments.PlanFragment;
import com.drabevik.skynet.fragments.PlanQuitDialogFragment;
import com.drabevik.skynet.fragments.PlansFragment;
import com.drabevik.skynet.fragments.ReportCategoryFragment;
import com.drabevik.skynet.fragments.ReportDetailsFragment;
import com.drabevik.skynet.fragments.SiteFragment;
import com.drabevik.skynet.fragments.StartDrivingDialogFragment;
import com.drabevik.skynet.fragments.StopNavigationFragment;
import com.drabevik.skynet.fragments.WeightDialogFragment;
import com.drabevik.skynet.stateManagers.StateManager;

public class FragmentLauncher extends ContextWrapper {

    private static final String TAG = "FragmentLauncher";

    /**
     * Same object as the base context. It is kept typed as Activity so its fragment manager can be
     * reached.
     */
    private Activity activity;

    public FragmentLauncher(Activity base) {
        super(base);
        activity = base;
    }

    /**
     * Every lookup and transaction below goes through this. All tags therefore name fragments in
     * the same activity-level manager.
     */
    private FragmentManager getFragmentManager() {
        return activity.getFragmentManager();
    }

    /**
     * Looks for an existing "Disclaimer" fragment first, so repeated calls do not stack a second
     * copy of the dialog.
     */
    public void displayDisclaimerDialog() {
        DisclaimerDialogFragment dialogFragment = (DisclaimerDialogFragment) getFragmentManager().findFragmentByTag("Disclaimer");

        if (dialogFragment == null) {
            FragmentManager fm = getFragmentManager();
            DisclaimerDialogFragment.newInstance("disclaimer_short").show(fm, "Disclaimer");
        }
    }

    /**
     * There is no duplicate check, so each call adds another dialog tagged "Weight".
     */
    public void showWeightInputDialog(long siteApiId) {
        FragmentManager fm = getFragmentManager();
        WeightDialogFragment.newInstance(siteApiId).show(fm, "Weight");
    }

    /**
     * Needs a SiteFragment under "Site". The photo path is read from StateManager at call time and
     * passed along with the "skip" action.
     */
    public void skipSite(int reasonId, String comment, int affectedContainers) {
        SiteFragment siteFragment = (SiteFragment) getFragmentManager().findFragmentByTag("Site");
        siteFragment.skipOrReportSite("skip", reasonId, comment, affectedContainers, StateManager.getInstance().getCurrentPhotoPath());
    }

    /**
     * Same path as skipSite, but the action string passed is "report".
     */
    public void addReportToSite(int reasonId, String comment, int affectedContainers) {
        SiteFragment siteFragment = (SiteFragment) getFragmentManager().findFragmentByTag("Site");
        siteFragment.skipOrReportSite("report", reasonId, comment, affectedContainers, StateManager.getInstance().getCurrentPhotoPath());
    }

    /**
     * Reports on a single container rather than the whole site, again with the current photo path.
     */
    public void createContainerReport(long containerId, int reasonId, String comment, int affectedContainers) {
        SiteFragment siteFragment = (SiteFragment) getFragmentManager().findFragmentByTag("Site");
        siteFragment.createContainerReport(containerId, "report", reasonId, comment, affectedContainers, StateManager.getInstance().getCurrentPhotoPath());
    }

    /**
     * Needs a SiteFragment under "Site". It passes the action "done" with false as the second
     * argument.
     */
    public void proceedWithSiteDone() {
        SiteFragment siteFragment = (SiteFragment) getFragmentManager().findFragmentByTag("Site");
        siteFragment.updateSiteToDone("done", false);
    }

    /**
     * Uses the same dialog class as the disclaimer with a different key. Unlike
     * displayDisclaimerDialog it does not check for an existing copy.
     */
    public void displayTermsOfUseDialog() {
        FragmentManager fm = getFragmentManager();
        DisclaimerDialogFragment.newInstance("disclaimer_terms").show(fm, "TermsOfUse");
    }

    public void showPlanFinishingDialog() {
        FragmentManager fm = getFragmentManager();
        PlanEndingFragment df = new PlanEndingFragment();
        if (df.getDialog() != null) {
            df.getDialog().setCanceledOnTouchOutside(false);
        }
        df.show(fm, "Finish");
    }

    public void showBreakDialog() {
        FragmentManager fm = getFragmentManager();
        BreakFragment dialog = new BreakFragment();
        dialog.show(fm, "Break");
    }

    public void showQuitPlanDialog() {
        FragmentManager fm = getFragmentManager();
        PlanQuitDialogFragment.newInstance().show(fm, "Quit");
    }

    public void showCreateReportDialog(int containersAmount, long containerId, boolean isSkippingReport, int currentCategoryId, String currentReport, String currentReportPhoto) {
        FragmentManager fm = getFragmentManager();
        ReportCategoryFragment.newInstance(containersAmount, containerId, isSkippingReport, currentCategoryId, currentReport, currentReportPhoto).show(fm, "Report");
    }

    public void showStopNavigationDialog() {
        FragmentManager fm = getFragmentManager();
        StopNavigationFragment.newInstance().show(fm, "StopNavigation");
    }

    /**
     * Adds the dialog through a transaction with commitAllowingStateLoss instead of show(). show()
     * commits normally and throws IllegalStateException once the activity has saved its state,
     * while this commit is still accepted then.
     */
    public void showStartDrivingDialog() {
        FragmentManager fm = getFragmentManager();
        StartDrivingDialogFragment dialogFragment = StartDrivingDialogFragment.newInstance();
        fm.beginTransaction().add(dialogFragment, "StartDriving").commitAllowingStateLoss();
    }

    /**
     * Needs a PlanFragment under "Plan" and forwards the start-button action to it.
     */
    public void planStartDriving() {
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.onPlanStartButtonClick();
    }

    public void planStartLongTimer() {
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.startDrivingDialogTimerLong();
    }

    /**
     * Does nothing when the dialog is absent. dismissAllowingStateLoss lets the dismissal go
     * through even after the state has been saved.
     */
    public void closeStartDrivingDialogIfOpen() {
        StartDrivingDialogFragment startDrivingDialogFragment = (StartDrivingDialogFragment) getFragmentManager().findFragmentByTag("StartDriving");
        if (startDrivingDialogFragment != null)
            startDrivingDialogFragment.dismissAllowingStateLoss();
    }

    /**
     * Dismisses any pending StartDriving dialog first, so it does not stay on screen after
     * execution is started without it. The call then needs a PlanFragment under "Plan".
     */
    public void autoStartPlanExecution() {
        closeStartDrivingDialogIfOpen();
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.startOrContinuePlanExecution();
    }

    /**
     * Replaces content_frame only when no "Plans" fragment exists, so repeated calls keep the
     * current list. The transaction is not added to the back stack.
     */
    public void launchPlansView() {
        FragmentManager fm = getFragmentManager();
        if (fm.findFragmentByTag("Plans") == null) {
            fm.beginTransaction().replace(R.id.content_frame, PlansFragment.newInstance(), "Plans").commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing without a "ReportDetails" fragment. The photo path is read from StateManager at
     * call time.
     */
    public void showReportThumbnail() {
        ReportDetailsFragment reportDetailsFragment = (ReportDetailsFragment) getFragmentManager().findFragmentByTag("ReportDetails");
        if (reportDetailsFragment != null)
            reportDetailsFragment.showReportThumbnail(StateManager.getInstance().getCurrentPhotoPath());
    }

    /**
     * Pops the back-stack entry named "Site" and every entry above it. This is the name
     * recreateSiteFragment gives its transaction. An IllegalStateException, such as after the
     * state has been saved, is caught and only printed.
     */
    public void removeSiteFragmentFromBackstack() {
        try {
            getFragmentManager().popBackStack("Site", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void showMapDownloadDialog() {
        FragmentManager fm = getFragmentManager();
        MapDownloadDialogFragment.newInstance().show(fm, "MapDownload");
    }

    /**
     * Refreshes only a PlansFragment that exists and is resumed, so a paused or detached list is
     * left alone.
     */
    public void refreshPlansView() {
        PlansFragment plansFragment = (PlansFragment) getFragmentManager().findFragmentByTag("Plans");
        if (plansFragment != null && plansFragment.isResumed())
            plansFragment.refreshPlansView();
    }

    /**
     * Uses the same resumed-only guard as refreshPlansView.
     */
    public void clearPlansView() {
        PlansFragment plansFragment = (PlansFragment) getFragmentManager().findFragmentByTag("Plans");
        if (plansFragment != null && plansFragment.isResumed())
            plansFragment.clearView();
    }

    /**
     * Needs a PlanFragment under "Plan".
     */
    public void breakFinished() {
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.breakFinished();
    }

    public void resetAlreadyFinishedPlan() {
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.resetAlreadyFinishedPlan();
    }

    /**
     * Needs a SiteFragment under "Site". Compare closeSitePanelWithAnimation, which tolerates its
     * absence.
     */
    public void stopClosingAnimation() {
        SiteFragment siteFragment = (SiteFragment) getFragmentManager().findFragmentByTag("Site");
        siteFragment.stopClosingAnimation();
    }

    /**
     * Replaces whatever occupies site_frame and records a back-stack entry named "Site", which
     * removeSiteFragmentFromBackstack later pops. A failing commit is caught and printed.
     */
    public void recreateSiteFragment() {
        try {
            getFragmentManager().beginTransaction().replace(R.id.site_frame, SiteFragment.newInstance(), "Site").addToBackStack("Site").commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the menu in the same site_frame, so it takes the place of any site fragment there. Its
     * back-stack entry is named "Menu".
     */
    public void recreateMenuFragment() {
        try {
            getFragmentManager().beginTransaction().replace(R.id.site_frame, MenuFragment.newInstance(), "Menu").addToBackStack("Menu").commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces content_frame, for example the Plans list, under a back-stack entry named "Plan",
     * so going back restores the previous content. Unlike the site_frame methods, this commit is
     * not wrapped in a try/catch.
     */
    public void createPlanFragment() {
        getFragmentManager().beginTransaction().replace(R.id.content_frame, PlanFragment.newInstance(), "Plan").addToBackStack("Plan").commitAllowingStateLoss();
    }

    /**
     * Needs a PlanFragment under "Plan". Both strings are forwarded unchanged.
     */
    public void changeSiteStatus(String siteStatus, String finishedAt) {
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.updateSiteListItem(siteStatus, finishedAt);
    }

    /**
     * Needs a PlanFragment under "Plan".
     */
    public void setScaleConnectionStatus(boolean connected) {
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.setScaleConnectionStatus(connected);
    }

    /**
     * Passes all nine values straight to the dialog factory. No "ReportDetails" duplicate check is
     * made before showing.
     */
    public void showReportDetailsDialog(String skipReasonTitle, String skipReasonDesc, int skipReasonId, int skipReasonImageId, int siteContainersAmount, long containerId, boolean isSkippingReport, String reportToEdit, String reportPhotoPath) {
        ReportDetailsFragment.newInstance(skipReasonTitle, skipReasonDesc, skipReasonId, skipReasonImageId, siteContainersAmount, containerId, isSkippingReport, reportToEdit, reportPhotoPath).show(getFragmentManager(), "ReportDetails");
    }

    public void showFillLevelReportDialog() {
        FillLevelReportDialogFragment.newInstance().show(getFragmentManager(), "FillLevelReport");
    }

    /**
     * Null-checked, so calling it without a site fragment does nothing.
     */
    public void closeSitePanelWithAnimation() {
        SiteFragment siteFragment = (SiteFragment) getFragmentManager().findFragmentByTag("Site");
        if (siteFragment != null) 
            siteFragment.closePanelWithAnimation();
    }

    public void showPlanDetailsDialog() {
        FragmentManager fm = getFragmentManager();
        PlanDetailsDialogFragment.newInstance().show(fm, "PlanDetails");
    }

    public void showExecutedByOtherDialog() {
        FragmentManager fm = getFragmentManager();
        ExecutedByOtherDialogFragment.newInstance().show(fm, "ExecutedByOther");
    }
    
    /**
     * Clears the notify flag before calling the start handler again, so that handler already sees
     * the flag as false. The method needs a PlanFragment under "Plan".
     */
    public void disableOtherDriverNotification() {
        PlanFragment planFragment = (PlanFragment) getFragmentManager().findFragmentByTag("Plan");
        planFragment.setShouldNotifyAboutOtherDriver(false);
        planFragment.onPlanStartButtonClick();
    }
}
