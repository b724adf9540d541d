/*
 * Drives MainActivity's screens under Robolectric through the activity, controller and helper
 * calls inherited from AppFixture. Each test opens a plan or the menu, then acts through a tap, a
 * wait, a lifecycle pause and resume, or a system broadcast. It then checks which dialog is shown
 * under a fragment tag, which StateManager flags are set, and which event names events() has
 * recorded, such as "begin", "end" and "done". Time is advanced with idleFor in seconds, as the
 * break timer test shows by turning idleFor(3) into 3000 ms.
 */
package com.drabevik.skynet.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.drabevik.skynet.AppFixture;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.SignInActivity;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.stateManagers.StateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The screens of issue 6, driven from MainActivity as a signed-in driver uses them. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppFixture {

    @Test
    public void startDrivingReminderConfirmStartsThePlan() {
        openPlan();
        // Waiting 26 seconds on an opened but unstarted plan is long enough for the StartDriving
        // reminder to appear.
        idleFor(26);
        DialogFragment reminder = dialog("StartDriving");
        assertNotNull(reminder);
        // Confirming the reminder starts execution and records a "begin" event.
        click(reminder.getView(), R.id.confirm_button);
        assertTrue(StateManager.getInstance().isPlanExecuting());
        assertTrue(events().contains("begin"));
    }

    @Test
    public void finishingTheLastSiteAsksAndOkEndsThePlan() {
        openPlan();
        startPlan();
        // Site index 1 is the last site here, so marking it done brings up the Finish dialog once
        // frames have been drawn.
        click(openSite(1), R.id.button_site_done);
        drawFor(2000);
        DialogFragment finish = dialog("Finish");
        assertNotNull(finish);
        idleFor(2);
        click(finish.getView(), R.id.confirm_button);
        assertTrue(events().contains("end"));
        assertFalse(StateManager.getInstance().isPlanExecuting());
    }

    @Test
    public void backWhileNavigatingAsksAndConfirmStopsNavigation() {
        openPlan();
        startPlan();
        // A GPS fix is given first so that navigation has a starting position.
        gpsFix(60.16, 24.93);
        click(openSite(0), R.id.button_site_navigate);
        drawFor(1000);
        assertTrue(StateManager.getInstance().isNavigating());
        // Back during navigation opens the StopNavigation dialog; confirming it stops navigation
        // while the plan keeps executing.
        activity.onBackPressed();
        DialogFragment ask = dialog("StopNavigation");
        assertNotNull(ask);
        click(ask.getView(), R.id.quit_navigation_confirm_button);
        assertFalse(StateManager.getInstance().isNavigating());
        assertTrue(StateManager.getInstance().isPlanExecuting());
    }

    @Test
    public void disclaimerAskedForAgainWhileOpenIsShownOnce() {
        planCard().findViewById(R.id.plans_cardview).performClick();
        idle();
        // The disclaimer opened by the card tap is requested again while still showing, and
        // counting DisclaimerDialogFragment instances in the fragment manager must give one.
        new FragmentLauncher(activity).displayDisclaimerDialog();
        idle();
        int shown = 0;
        for (Fragment f : activity.getFragmentManager().getFragments()) if (f instanceof DisclaimerDialogFragment) shown++;
        assertEquals(1, shown);
    }

    @Test
    public void breakTimerCountsOnWhenTheAppComesBack() {
        openPlan();
        startPlan();
        click(activity.findViewById(R.id.content_frame), R.id.break_button);
        assertNotNull(dialog("Break"));
        // After a pause and resume, the break time must keep running: a reading of, for example,
        // 5000 ms becomes exactly 8000 ms after three idle seconds.
        controller.pause().resume();
        long before = StateManager.getInstance().getElapsedBreakTimeInMs();
        idleFor(3);
        assertEquals(before + 3000, StateManager.getInstance().getElapsedBreakTimeInMs());
    }

    @Test
    public void weightThatIsNoNumberKeepsTheDialogOpenWithItsHint() {
        openPlan();
        startPlan();
        click(openSite(1), R.id.button_report_weight);
        DialogFragment weight = dialog("Weight");
        TextView input = weight.getView().findViewById(R.id.weight_input);
        // Neither "" nor "." gives a number, so each must leave the dialog added, clear the field,
        // set the hint and record no weight event.
        for (String entry : new String[] {"", "."}) {
            input.setText(entry);
            click(weight.getView(), R.id.confirm_button);
            assertTrue(entry, weight.isAdded());
            assertEquals("", input.getText().toString());
            assertEquals("Enter weight!", input.getHint().toString());
        }
        assertFalse(events().contains("weight"));
    }

    /**
     * Taps the main menu button and returns the view of the fragment tagged "Menu", so that
     * callers can tap items inside it.
     */
    private View openMenu() {
        click(activity.findViewById(R.id.content_frame), R.id.main_menu_button);
        return activity.getFragmentManager().findFragmentByTag("Menu").getView();
    }

    @Test
    public void menuLogOutClearsTheTokenAndShowsSignIn() {
        click(openMenu(), R.id.menu_log_out_button);
        // Logging out stores an empty token rather than removing the key, so the null default is
        // not returned.
        assertEquals("", activity.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(SignInActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void plansResumedWithNoTokenStopTheSpinner() {
        // With no token, resuming the plans screen must not leave the SwipeRefreshLayout spinning.
        click(openMenu(), R.id.menu_log_out_button);
        controller.pause().resume();
        idle();
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.plans_list_refresh_parent)).isRefreshing());
    }

    @Test
    public void menuSwitchSendsDoneThroughTheFillLevelDialog() {
        View menu = openMenu();
        // With the manual fill level switch turned on, done opens FillLevelReport, and the "done"
        // event is recorded only when that dialog is confirmed.
        click(menu, R.id.menu_manual_fill_level_switch);
        click(menu, R.id.menu_close_button);
        openPlan();
        startPlan();
        click(openSite(0), R.id.button_site_done);
        DialogFragment fillLevel = dialog("FillLevelReport");
        assertNotNull(fillLevel);
        assertFalse(events().contains("done"));
        click(fillLevel.getView(), R.id.report_details_confirm);
        assertTrue(events().contains("done"));
    }

    @Test
    public void connectivityBroadcastShowsAndHidesTheOfflineBanner() {
        View banner = activity.findViewById(R.id.offline_notification_relative);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline; the CONNECTIVITY_ACTION broadcast makes the app
        // check again, then a connected Wi-Fi network hides the banner.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void mapDownloadConfirmStartsTheDownload() {
        // The map notification button opens the MapDownload dialog, and confirming it shows the
        // map progress layout.
        click(activity.findViewById(R.id.sliding_drawer_layout), R.id.map_notification_show_dialog_button);
        DialogFragment ask = dialog("MapDownload");
        assertNotNull(ask);
        click(ask.getView(), R.id.map_download_confirm_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.map_progress_relative_layout).getVisibility());
    }
}
