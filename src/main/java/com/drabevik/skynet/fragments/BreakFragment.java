/*
 * Shows a break dialog that cannot be cancelled. It lists the counts of done, skipped and undone
 * sites for the current plan and runs a break timer. The counts come once, in onCreateView, from
 * DataMaster over the injected DaoSession. The timer is a Runnable posted on a Handler about once
 * a second. Each tick asks StateManager to advance the elapsed break time and shows the result as
 * HH:mm:ss. Both the elapsed time and the started flag live in StateManager, so they outlive this
 * fragment. onAttach must run before onCreate, because injection reaches the application through
 * mainActivity.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.stateManagers.StateManager;

import java.text.SimpleDateFormat;
import java.util.Hashtable;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Fragment class shown on break time during site collection period
 *
 * retrieves number of the plan's sites with their collection status
 * holds an updatable timer which gets elapsed and saved for break status
 */
public class BreakFragment extends DialogFragment {

    @BindView(R.id.break_sites_done_number)
    TextView sitesDoneNumber;
    @BindView(R.id.break_sites_skipped_number)
    TextView sitesSkippedNumber;
    @BindView(R.id.break_sites_with_no_status_number)
    TextView sitesUndone;
    @BindView(R.id.break_timer)
    TextView breakTimer;
    @Inject
    DaoSession daoSession;

    /**
     * Keyed "done", "skipped" and "unDone". A missing key shows as the text "null", because
     * String.valueOf of a null Integer returns "null".
     */
    public Hashtable<String, Integer> collectionStatus;
    /**
     * Set in onAttach and cleared in onDetach. onCreate and onBreakFinished both dereference it,
     * so they rely on the fragment being attached.
     */
    MainActivity mainActivity = null;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * fragment, so every tick runs on that thread.
     */
    Handler customHandler = new Handler();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // daoSession must be filled here, before onCreateView, which passes it to DataMaster.
        OneApplication application = (OneApplication) mainActivity.getApplication();
        application.getDbComponent().inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping on pause clears the running flag and any pending tick. onResume starts it again.
        stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first show onCreateView has already started the timer.
        if (!StateManager.getInstance().isBreakTimerStarted()) {
            start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // disallow dialog canceling using touch outside
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // setCancelable(false) also blocks the back button. The dialog then closes only
            // through the finish button or the plan-executing check in the tick.
            setCancelable(false);
        }

        View view = inflater.inflate(R.layout.break_dialog, container);
        ButterKnife.bind(this, view);

        collectionStatus = new Hashtable<>();
        // DataMaster computes the counts for the plan whose id StateManager holds as current.
        collectionStatus = new DataMaster(daoSession).calculatePlanCollectionStatus(StateManager.getInstance().getCurrentPlanId());
        sitesDoneNumber.setText(String.valueOf(collectionStatus.get("done")));
        sitesSkippedNumber.setText(String.valueOf(collectionStatus.get("skipped")));
        sitesUndone.setText(String.valueOf(collectionStatus.get("unDone")));

        // start shows the stored elapsed time at once. It then posts the first tick with zero
        // delay.
        start();

        return view;
    }

    @OnClick(R.id.break_finished_button)
    public void onBreakFinished(){
        // stop comes first so that no tick is left queued once the dialog is dismissed.
        stop();
        new FragmentLauncher(mainActivity).breakFinished();
        dismiss();
    }

    /**
     * Formats a duration, not a date. In GMT, milliseconds from the epoch read as elapsed time.
     * For example, 3,725,000 ms gives "01:02:05". HH wraps after 23, so a break of 25 hours shows
     * "01:00:00".
     */
    public static String getDateFromMillis(long millis){
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return formatter.format(millis);
    }

    /**
     * Each tick first ends the break dialog if a plan is executing. It stops the timer and uses
     * dismissAllowingStateLoss, since a tick may fire after state is saved. It then reposts itself
     * after 1000 ms only while the started flag is still set.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {
            if (StateManager.getInstance().isPlanExecuting()) {
                stop();
                if (getDialog() != null){
                    dismissAllowingStateLoss();
                }
            }
            StateManager manager = StateManager.getInstance();
            // The value returned by StateManager is taken as the new total, and that total is what
            // is displayed.
            long elapsedTime = manager.increaseElapsedBreakTime();
            breakTimer.setText(getDateFromMillis(elapsedTime));
            if (manager.isBreakTimerStarted()){
                customHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Setting the flag before the first tick lets that tick pass the isBreakTimerStarted check and
     * keep reposting.
     */
    public void start() {
        StateManager.getInstance().setBreakTimerStarted(true);
        long elapsedTime = StateManager.getInstance().getElapsedBreakTimeInMs();
        breakTimer.setText(getDateFromMillis(elapsedTime));
        customHandler.postDelayed(updateTimerThread, 0);
    }

    /**
     * Removing callbacks drops a queued tick. A tick already running sees the cleared flag and
     * does not repost.
     */
    public void stop() {
        StateManager.getInstance().setBreakTimerStarted(false);
        customHandler.removeCallbacks(updateTimerThread);
    }
}
