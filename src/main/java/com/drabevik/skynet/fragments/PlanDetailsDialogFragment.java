/*
 * Builds a read-only dialog that summarises the plan whose id StateManager holds as current.
 * onAttach keeps the host MainActivity, and onCreate uses that activity's application to inject
 * the DaoSession. onCreateView then binds the views, loads the plan and its site counts through a
 * DataMaster and fills each field. Injection casts mainActivity's application, so it depends on
 * onAttach running first, which the fragment lifecycle guarantees. The close button is the only
 * way out, and onDetach drops the activity reference.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.Hashtable;

import javax.inject.Inject;

/**
 * Shows the current plan's details: content type, start, vehicle, site counts, distance and
 * duration. Read only; the close button dismisses it.
 */
public class PlanDetailsDialogFragment extends DialogFragment {
    /**
     * Package-private so the generated members injector can assign it; it stays null until
     * onCreate has run.
     */
    @Inject DaoSession daoSession;

    @BindView(R.id.plan_details_content_type_icon) ImageView contentTypeIcon;
    @BindView(R.id.plan_details_content_type) TextView contentTypeName;
    @BindView(R.id.plan_details_start) TextView planStart;
    @BindView(R.id.plan_details_vehicle) TextView vehicleName;
    @BindView(R.id.plan_details_sites_done_number) TextView sitesDoneNumber;
    @BindView(R.id.plan_details_sites_skipped_number) TextView sitesSkippedNumber;
    @BindView(R.id.plan_details_sites_with_no_status_number) TextView sitesWithNoStatusNumber;
    @BindView(R.id.plan_details_distance) TextView planDistance;
    @BindView(R.id.plan_details_duration) TextView planDuration;

    /**
     * Only valid between onAttach and onDetach. The cast in onAttach throws ClassCastException if
     * the dialog is hosted by any other activity.
     */
    MainActivity mainActivity = null;

    public static PlanDetailsDialogFragment newInstance() {
        return new PlanDetailsDialogFragment();
    }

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OneApplication) (mainActivity.getApplication())).getDbComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // disallow dialog canceling using touch outside
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            // With setCancelable(false) the back key cannot dismiss the dialog either, so onClose
            // is the only exit.
            setCancelable(false);
        }

        View v = inflater.inflate(R.layout.fragment_plan_details, container);
        // Binding must come before any bound field is read below; until then every view field is
        // null.
        ButterKnife.bind(this, v);

        long planId = StateManager.getInstance().getCurrentPlanId();
        DataMaster dataMaster = new DataMaster(daoSession);
        // The current plan id must name a stored plan, because the lines below use the result
        // without a check.
        Plan plan = dataMaster.getPlanById(planId);

        contentTypeIcon.setImageResource(plan.getContentTypeIcon());
        // Only the first content type is shown, and the plan needs at least one or get(0) throws.
        contentTypeName.setText(plan.getContentTypes().get(0).getName());
        // FORMAT_SHOW_TIME gives the start's time of day only, not its date, in the device's
        // locale.
        planStart.setText(DateUtils.formatDateTime(mainActivity, plan.getStart().getTime(), DateUtils.FORMAT_SHOW_TIME));
        vehicleName.setText(plan.getVehicle().getFriendlyName());

        // The map is keyed "done", "skipped" and "unDone". A missing key gives null, which
        // String.valueOf turns into the text "null".
        Hashtable<String, Integer> collectionStatus = dataMaster.calculatePlanCollectionStatus(planId);
        sitesDoneNumber.setText(String.valueOf(collectionStatus.get("done")));
        sitesSkippedNumber.setText(String.valueOf(collectionStatus.get("skipped")));
        sitesWithNoStatusNumber.setText(String.valueOf(collectionStatus.get("unDone")));

        // Distance is stored in metres and duration in minutes, as the API sends them.
        planDistance.setText(getString(R.string.plan_details_distance_value, Math.round(plan.getDistance() / 1000)));
        // Hours come from the minutes divided by 60 and the rest from the remainder, so a duration
        // of 90 gives 1 and 30. The distance above is divided by 1000 in the same way, so 12000 m
        // shows as 12.
        planDuration.setText(getString(R.string.plan_details_duration_value, (int) (plan.getDuration() / 60), (int) (plan.getDuration() % 60)));

        return v;
    }

    /**
     * The generated view binding calls this through a debouncing click listener.
     */
    @OnClick(R.id.plan_details_close_button)
    public void onClose() {
        dismiss();
    }
}
