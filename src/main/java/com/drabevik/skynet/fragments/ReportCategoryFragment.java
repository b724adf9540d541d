/*
 * Shows a full-screen, non-cancelable dialog with a grid of report categories, which are either
 * reasons for skipping a site or reasons for reporting an issue, and hands the tapped category
 * back to the host activity. newInstance packs the caller's state into arguments, and onCreate
 * unpacks them. onAttach must already have stored the host as both listener and MainActivity,
 * because onCreateView and onActivityCreated use it for the theme, colors and adapter.
 * onActivityCreated builds the category list and wires the grid. A tap passes the category,
 * together with the container, photo and possibly cleared message data, to the listener and then
 * dismisses the dialog.
 */
package com.drabevik.skynet.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.adapters.ReportCategoryAdapter;
import com.drabevik.skynet.models.ReportCategory;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple dialog fragment showing the main skipping / reporting issues.
 */
public class ReportCategoryFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * Bundle keys that newInstance writes and onCreate reads back. Each pair must use the same
     * key. Because the values live in the arguments, they survive fragment recreation.
     */
    private static final String ARG_SITE_CONTAINERS_AMOUNT = "siteContainersAmount";
    private static final String ARG_SITE_CONTAINER_ID = "siteContainersId";
    private static final String ARG_IS_SKIPPING_REPORT = "isSkippingReport";
    private static final String ARG_CURRENT_CATEGORY_ID = "currentCategoryId";
    private static final String ARG_CURRENT_REPORT = "currentReport";
    private static final String ARG_CURRENT_REPORT_PHOTO = "currentReportPhoto";

    // If this is a site report, keep track of how many containers the site has.
    private int containersAmount = 0;

    // If this is a container report, keep track of containers id.
    private long containerId = 0;

    // Boolean that represents if we are skipping a site or create a container report.
    private boolean isSkippingReport = true;

    /**
     * Set in onAttachToContext and cleared in onDetach. It is the same host object as listener,
     * cast to MainActivity.
     */
    MainActivity mainActivity = null;
    ReportCategoryAdapter.ReportCategoryGridItemClickListener listener;
    @BindView(R.id.grid) GridView categoriesGrid;
    @BindView(R.id.report_category_title) TextView reportCategoryTitle;

    /**
     * Built in onActivityCreated by one of the two populate methods. Grid positions index into it
     * through the adapter.
     */
    List<ReportCategory> reportCategories;
    /**
     * Category of the report being edited. It is -1 until onCreate reads the caller's value. The
     * adapter receives it, and the grid click compares against it to decide whether the previous
     * message still applies.
     */
    private int currentCategoryId = -1;
    /**
     * The previous message and photo path are passed on to the listener unchanged, except that the
     * message is emptied when a different category is picked.
     */
    private String currentReport = "";
    private String reportPhotoPath = "";

    /**
     * Public no-argument constructor, so the framework can recreate the fragment. State travels
     * through the newInstance arguments instead of constructor parameters.
     */
    public ReportCategoryFragment() {}

    /**
     * Instantiates a new GridView DialogFragment.
     *
     * @param containersAmount The number of containers assigned to a site.
     * @param containerId      The id of the container we want to create a report for.
     * @param isSkippingReport Determine if we are skipping the site or creating a container report.
     */
    public static ReportCategoryFragment newInstance(int containersAmount, long containerId, boolean isSkippingReport,
                                                     int currentCategoryId, String currentReport, String currentReportPhoto) {

        ReportCategoryFragment fragment = new ReportCategoryFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SITE_CONTAINERS_AMOUNT, containersAmount);
        args.putLong(ARG_SITE_CONTAINER_ID, containerId);
        args.putBoolean(ARG_IS_SKIPPING_REPORT, isSkippingReport);
        args.putInt(ARG_CURRENT_CATEGORY_ID, currentCategoryId);
        args.putString(ARG_CURRENT_REPORT, currentReport);
        args.putString(ARG_CURRENT_REPORT_PHOTO, currentReportPhoto);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the field defaults stay: no containers, container id 0, skipping mode,
        // category -1, and empty message and photo path.
        if (getArguments() != null) {
            containersAmount = getArguments().getInt(ARG_SITE_CONTAINERS_AMOUNT);
            containerId = getArguments().getLong(ARG_SITE_CONTAINER_ID);
            isSkippingReport = getArguments().getBoolean(ARG_IS_SKIPPING_REPORT);
            currentCategoryId = getArguments().getInt(ARG_CURRENT_CATEGORY_ID);
            currentReport = getArguments().getString(ARG_CURRENT_REPORT);
            reportPhotoPath = getArguments().getString(ARG_CURRENT_REPORT_PHOTO);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // onStart runs once the dialog exists, so its window can be stretched to match the parent
        // in both directions and the grid fills the screen.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Turning off both outside-touch and back-button cancel means the dialog closes only
        // through the cancel button or a category tap.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        // Set app theme
        if (!StateManager.getInstance().isDarkMode()) {
            // Uses mainActivity, so onAttach must already have run. The theme is chosen from
            // StateManager's dark-mode flag before the layout is inflated.
            mainActivity.setTheme(R.style.AppTheme);
        } else {
            mainActivity.setTheme(R.style.AppThemeDark);
        }

        // Inflated without a parent. ButterKnife then fills categoriesGrid and reportCategoryTitle
        // and wires the cancel button to onCancelButton.
        View view = inflater.inflate(R.layout.report_category, null, false);
        ButterKnife.bind(this, view);

        if (getDialog() != null) {
            // The title feature has to be removed before the dialog's content view is set, which
            // DialogFragment does after onCreateView returns.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        // Set title
        if (isSkippingReport) {
            // Skipping mode gets its own title. Both report branches, container (non-zero id) and
            // site (id 0), use the same create title.
            reportCategoryTitle.setText(R.string.report_skipping_category_title);
        } else if (containerId != 0) {
            reportCategoryTitle.setText(R.string.report_create);
        } else {
            reportCategoryTitle.setText(R.string.report_create);
        }

        return view;
    }

    @OnClick(R.id.site_skipping_dialog_cancel_button)
    public void onCancelButton() {
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set skipping or reporting categories in adapter
        if (isSkippingReport) {
            // Skipping mode lists eight skip reasons. Report mode lists nine report reasons, whose
            // locked title depends on containerId.
            reportCategories = populateSkippingReasons();
        } else {
            reportCategories = populateReportReasons();
        }

        // Set adapter
        ReportCategoryAdapter adapter = new ReportCategoryAdapter(mainActivity.getApplicationContext(),
                reportCategories, listener, currentCategoryId);

        // The grid background follows the same dark-mode flag as the theme: grey in dark mode,
        // white otherwise.
        if (StateManager.getInstance().isDarkMode()) {
            categoriesGrid.setBackgroundColor(ContextCompat.getColor(mainActivity.getApplicationContext(), R.color.grey));
        } else {
            categoriesGrid.setBackgroundColor(ContextCompat.getColor(mainActivity.getApplicationContext(), R.color.white));
        }

        categoriesGrid.setAdapter(adapter);

        //// Grid items click listener ////
        // --------------------------------------------------------------------------------------------------

        categoriesGrid.setOnItemClickListener((parent, view, position, id) -> {

            // Get the reason for skipping
            ReportCategory reportCategory = (ReportCategory) categoriesGrid.getAdapter().getItem(position);

            // A different category discards the previous report message.
            if (reportCategory.reasonId != currentCategoryId) {
                // Example: when editing a category 7 report with text "gate shut", tapping
                // category 8 empties currentReport, so "" reaches the listener, while tapping 7
                // keeps "gate shut". Because the field itself is overwritten, the message stays
                // empty for any later tap in this dialog instance.
                currentReport = "";
            }

            // Execute listener
            listener.onSkipReasonGridItemClick(reportCategory, containersAmount, containerId, isSkippingReport, currentReport, reportPhotoPath);

            // Every category tap closes the dialog, after the listener has been called.
            dismiss();
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Close dialog
        dismiss();
    }

    /**
     * Creates a list of all possible user reasons for skipping a site.
     */
    private List<ReportCategory> populateSkippingReasons() {

        // The order of the adds is the order shown in the grid. The ids here run from 6 to 13, and
        // the listener receives them as reasonId.
        List<ReportCategory> reportCategories = new ArrayList<>();

        // Blocked
        ReportCategory reason_blocked = new ReportCategory();
        reason_blocked.reasonId = 6;
        reason_blocked.reasonTitle = getString(R.string.reason_blocked);
        reason_blocked.reasonDescription = getString(R.string.reason_blocked_desc);
        reason_blocked.reasonImage = R.drawable.skipping_site_blocked;
        reportCategories.add(reason_blocked);

        // Locked
        ReportCategory reason_locked = new ReportCategory();
        reason_locked.reasonId = 7;
        reason_locked.reasonTitle = getString(R.string.reason_locked);
        reason_locked.reasonDescription = getString(R.string.reason_locked_desc);
        reason_locked.reasonImage = R.drawable.skipping_site_container_locked;
        reportCategories.add(reason_locked);

        // Broken container
        ReportCategory reason_broken = new ReportCategory();
        reason_broken.reasonId = 8;
        reason_broken.reasonTitle = getString(R.string.reason_broken);
        reason_broken.reasonDescription = getString(R.string.reason_broken_desc);
        reason_broken.reasonImage = R.drawable.skipping_site_broken_container;
        reportCategories.add(reason_broken);

        // Unable to find site
        ReportCategory reason_unableToFindSite = new ReportCategory();
        reason_unableToFindSite.reasonId = 9;
        reason_unableToFindSite.reasonTitle = getString(R.string.reason_finding_site);
        reason_unableToFindSite.reasonDescription = getString(R.string.reason_finding_site_desc);
        reason_unableToFindSite.reasonImage = R.drawable.skipping_site_cannot_find_site;
        reportCategories.add(reason_unableToFindSite);

        // Missing container
        ReportCategory reason_missing = new ReportCategory();
        reason_missing.reasonId = 10;
        reason_missing.reasonTitle = getString(R.string.reason_missing);
        reason_missing.reasonDescription = getString(R.string.reason_missing_desc);
        reason_missing.reasonImage = R.drawable.skipping_site_container_gone;
        reportCategories.add(reason_missing);

        // Contamination
        ReportCategory reason_contamination = new ReportCategory();
        reason_contamination.reasonId = 11;
        reason_contamination.reasonTitle = getString(R.string.reason_contamination);
        reason_contamination.reasonDescription = getString(R.string.reason_contamination_desc);
        reason_contamination.reasonImage = R.drawable.skipping_site_contamination;
        reportCategories.add(reason_contamination);

        // Low on time
        ReportCategory reason_time = new ReportCategory();
        reason_time.reasonId = 12;
        reason_time.reasonTitle = getString(R.string.reason_time);
        reason_time.reasonDescription = getString(R.string.reason_time_desc);
        reason_time.reasonImage = R.drawable.skipping_site_no_time;
        reportCategories.add(reason_time);

        // Other
        ReportCategory reason_other = new ReportCategory();
        reason_other.reasonId = 13;
        reason_other.reasonTitle = getString(R.string.reason_other);
        // Other is the only entry in this list with an empty description.
        reason_other.reasonDescription = "";
        reason_other.reasonImage = R.drawable.skipping_site_other;
        reportCategories.add(reason_other);

        return reportCategories;

    }

    /**
     * Creates a list of all possible user reasons for reporting an issue on a site.
     */
    private List<ReportCategory> populateReportReasons() {

        // Reuses ids 7, 8, 10, 11 and 13 from the skipping list for the same reasons, so a
        // currentCategoryId from either mode matches the same-named entry. Ids 14 to 16 and the
        // fill-level constant appear only here.
        List<ReportCategory> reportCategories = new ArrayList<>();

        // Fill level
        ReportCategory reason_fill_level = new ReportCategory();
        reason_fill_level.reasonId = Constants.REPORT_ID_FILL_LEVEL;
        reason_fill_level.reasonTitle = "Fill level";
        reason_fill_level.reasonDescription = "Manually report container fill levels.";
        reason_fill_level.reasonImage = R.drawable.ic_bar_chart_white_24dp;
        reportCategories.add(reason_fill_level);

        // Locked
        ReportCategory reason_locked = new ReportCategory();
        reason_locked.reasonId = 7;
        // containerId 0 means a site-wide report, which uses the general locked title. A non-zero
        // id selects the container-specific title.
        if (containerId == 0) {
            reason_locked.reasonTitle = getString(R.string.reason_locked);
        } else {
            reason_locked.reasonTitle = getString(R.string.reason_locked_container);
        }
        reason_locked.reasonDescription = getString(R.string.reason_locked_desc);
        reason_locked.reasonImage = R.drawable.skipping_site_container_locked;
        reportCategories.add(reason_locked);

        // Broken container
        ReportCategory reason_broken = new ReportCategory();
        reason_broken.reasonId = 8;
        reason_broken.reasonTitle = getString(R.string.reason_broken);
        reason_broken.reasonDescription = getString(R.string.reason_broken_desc2);
        reason_broken.reasonImage = R.drawable.skipping_site_broken_container;
        reportCategories.add(reason_broken);

        // Missing container
        ReportCategory reason_missing = new ReportCategory();
        reason_missing.reasonId = 10;
        reason_missing.reasonTitle = getString(R.string.reason_missing);
        reason_missing.reasonDescription = getString(R.string.reason_missing_desc2);
        reason_missing.reasonImage = R.drawable.skipping_site_container_gone;
        reportCategories.add(reason_missing);

        // Contamination
        ReportCategory reason_contamination = new ReportCategory();
        reason_contamination.reasonId = 11;
        reason_contamination.reasonTitle = getString(R.string.reason_contamination);
        reason_contamination.reasonDescription = getString(R.string.reason_contamination_desc);
        reason_contamination.reasonImage = R.drawable.skipping_site_contamination;
        reportCategories.add(reason_contamination);

        // Request cleaning
        ReportCategory reason_cleaning = new ReportCategory();
        reason_cleaning.reasonId = 14;
        reason_cleaning.reasonTitle = getString(R.string.reason_cleaning);
        reason_cleaning.reasonDescription = getString(R.string.reason_cleaning_desc);
        reason_cleaning.reasonImage = R.drawable.report_cleaning;
        reportCategories.add(reason_cleaning);

        // Request maintenance
        ReportCategory reason_maintenance = new ReportCategory();
        reason_maintenance.reasonId = 15;
        reason_maintenance.reasonTitle = getString(R.string.reason_maintenance);
        reason_maintenance.reasonDescription = getString(R.string.reason_maintenance_desc);
        reason_maintenance.reasonImage = R.drawable.report_maintenance;
        reportCategories.add(reason_maintenance);

        // Water
        ReportCategory reason_water = new ReportCategory();
        reason_water.reasonId = 16;
        reason_water.reasonTitle = getString(R.string.reason_water);
        reason_water.reasonDescription = getString(R.string.reason_water_desc);
        reason_water.reasonImage = R.drawable.report_water;
        reportCategories.add(reason_water);

        // Other
        ReportCategory reason_other = new ReportCategory();
        reason_other.reasonId = 13;
        reason_other.reasonTitle = getString(R.string.reason_other);
        // As in the skipping list, Other has an empty description.
        reason_other.reasonDescription = "";
        reason_other.reasonImage = R.drawable.skipping_site_other;
        reportCategories.add(reason_other);

        return reportCategories;

    }

    //----------------------------------------------------------------------------------------------

    //// Activity communication ////

    /**
     * Called when attaching on API 23 and above.
     */
    @Override
    @TargetApi(23)
    public final void onAttach(Context context) {
        // On API 23 and above, attachment reaches onAttachToContext through this overload.
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Deprecated in API 23.
     */
    @Override
    @SuppressWarnings("deprecation")
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and above the framework's Context overload already reaches onAttachToContext.
        // The version check therefore limits this path to older releases, so the host is stored
        // once per attach.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    /**
     * The hosting context must implement the grid item click listener.
     */
    protected void onAttachToContext(Context context) {
        // The host must implement the grid item listener and also be a MainActivity. A listener
        // host of another type fails the cast with ClassCastException, and any other context gets
        // the RuntimeException below.
        if (context instanceof ReportCategoryAdapter.ReportCategoryGridItemClickListener) {
            this.listener = (ReportCategoryAdapter.ReportCategoryGridItemClickListener) context;
            this.mainActivity = (MainActivity) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ReportCategoryAdapter.OnSkipReasonListItemClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both references are dropped on detach. Anything that reaches mainActivity or listener
        // after this sees null.
        this.listener = null;
        this.mainActivity = null;
    }

}
