/*
 * Shows a full-screen dialog pinned to the top, where the user edits the message for a chosen
 * category, can pick how many containers were emptied and can attach a photo before confirming.
 * newInstance stores the category, container and prior-report data as arguments that onCreate
 * restores. onCreateView fills the title, icon and text, and onActivityCreated fills the container
 * spinner. Photo paths flow through StateManager and a delayed Handler runnable that draws the
 * thumbnail. On confirm, FragmentLauncher receives a site skip, a site report or a
 * single-container report, depending on isSkippingReport and containerId.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.helpers.ImageCreator;
import com.drabevik.skynet.stateManagers.StateManager;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple dialog fragment that creates a report details view.
 */
public class ReportDetailsFragment extends DialogFragment implements AdapterView.OnItemSelectedListener {

    private static final String ARG_SKIP_REASON_TITLE = "skipReasonTitle";
    private static final String ARG_SKIP_REASON_DESC = "skipReasonDesc";
    private static final String ARG_SKIP_REASON_ID = "skipReasonId";
    private static final String ARG_SKIP_REASON_IMAGE_ID = "skipReasonImageId";
    private static final String ARG_SITE_CONTAINERS_AMOUNT = "siteContainersAmount";
    private static final String ARG_SITE_CONTAINER_ID = "siteContainerId";
    private static final String IS_SKIPPING_REPORT = "isSkippingReport";
    private static final String ARG_OLD_REPORT = "reportToEdit";
    private static final String ARG_REPORT_PHOTO_PATH = "reportPhotoPath";

    private static final String TAG = "ReportDetails";
    /**
     * Spinner label for the whole site. onActivityCreated appends exactly this string and
     * onItemSelected compares against it, so the two must stay identical.
     */
    private static final String ALL_CONTAINERS = "All";

    MainActivity mainActivity = null;
    @BindView(R.id.report_thumbnail) ImageView reportThumbNailPhoto;
    @BindView(R.id.report_details_confirm) ImageButton reportDetailsConfirmButton;
    @BindView(R.id.container_selector_spinner) Spinner spinner;
    @BindView(R.id.container_title) TextView containerTitle;
    @BindView(R.id.report_category_icon) ImageView skipReasonIcon;
    @BindView(R.id.report_details_category_text) TextView skipReasonTextView;
    @BindView(R.id.report_reason_edit_text) TextInputEditText skipReasonInputText;

    private Handler reportImageDisplayHandler = new Handler();
    private Runnable reportImageDisplayRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing any other pending posts of this runnable means that if both onViewCreated
            // and onResume scheduled it, the first one to fire cancels the other, so the thumbnail
            // is drawn once.
            reportImageDisplayHandler.removeCallbacks(reportImageDisplayRunnable);
            showThumbnail();
        }
    };

    private String skipReasonTitle;
    private String skipReasonDesc;

    // 1 = Fill level.
    // 6 / 7 = Site Blocked / Locked.
    // 8 = Broken container.
    // 10 = Container gone.
    // 11 = Contamination.
    // 12 = Low on time.
    // 13 = Other.
    // 14 = Request cleaning.
    // 15 = Request maintenance.
    private int skipReasonId;
    private int skipReasonImageId;

    private int siteContainersAmount;
    /**
     * Container count picked in the spinner and sent on confirm for site skips and site reports.
     * It stays 0 until the spinner reports a selection.
     */
    private int selectedContainersAmount;
    private long containerId;
    private boolean isSkippingReport;

    /**
     * Message from an earlier report. An empty string means there is none, and the category
     * description is used instead.
     */
    private String reportToEdit;
    private String reportPhotoPath;

    /**
     * Instantiates a new ReportCategory DialogFragment.
     *
     * @param skipReasonTitle      The title of the item to display.
     * @param skipReasonDesc       The description text of the item to display, that is inserted into edit text.
     * @param skipReasonId         The Id of the item to display.
     * @param skipReasonImageId    The image id of the item to display.
     * @param siteContainersAmount The number of containers assigned to a site.
     * @param containerId          The container id to create an individual report for.
     * @param isSkippingReport     Determine if we are skipping a site or creating a container report.
     * @param reportToEdit         The previous report message. Only applies if this is an edit report situation.
     * @param reportPhotoPath      The report thumbnail path.
     */
    public static ReportDetailsFragment newInstance(String skipReasonTitle, String skipReasonDesc, int skipReasonId,
                                                    int skipReasonImageId, int siteContainersAmount, long containerId,
                                                    boolean isSkippingReport, String reportToEdit, String reportPhotoPath) {

        ReportDetailsFragment fragment = new ReportDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SKIP_REASON_TITLE, skipReasonTitle);
        args.putString(ARG_SKIP_REASON_DESC, skipReasonDesc);
        args.putInt(ARG_SKIP_REASON_ID, skipReasonId);
        args.putInt(ARG_SKIP_REASON_IMAGE_ID, skipReasonImageId);
        args.putInt(ARG_SITE_CONTAINERS_AMOUNT, siteContainersAmount);
        args.putLong(ARG_SITE_CONTAINER_ID, containerId);
        args.putBoolean(IS_SKIPPING_REPORT, isSkippingReport);
        args.putString(ARG_OLD_REPORT, reportToEdit);
        args.putString(ARG_REPORT_PHOTO_PATH, reportPhotoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, or this cast fails. The reference supplies the spinner
        // context, text color, photo intent and FragmentLauncher.
        this.mainActivity = (MainActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            skipReasonTitle = getArguments().getString(ARG_SKIP_REASON_TITLE);
            skipReasonDesc = getArguments().getString(ARG_SKIP_REASON_DESC);
            skipReasonId = getArguments().getInt(ARG_SKIP_REASON_ID);
            skipReasonImageId = getArguments().getInt(ARG_SKIP_REASON_IMAGE_ID);
            siteContainersAmount = getArguments().getInt(ARG_SITE_CONTAINERS_AMOUNT);
            containerId = getArguments().getLong(ARG_SITE_CONTAINER_ID);
            isSkippingReport = getArguments().getBoolean(IS_SKIPPING_REPORT);
            reportToEdit = getArguments().getString(ARG_OLD_REPORT);
            reportPhotoPath = getArguments().getString(ARG_REPORT_PHOTO_PATH);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // Stretches the dialog's window to fill the screen once the dialog exists.
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This listener is replaced below by one that styles the shown item and then delegates
        // back to this fragment's onItemSelected and onNothingSelected.
        spinner.setOnItemSelectedListener(this);
        List<String> containersList = new ArrayList<>();

        // If we are in charge of providing a number for containers emptied in this site, populate the spinner.
        if (containerId == 0) {

            // Example: a site with 3 containers gives "1", "2", "3" and, because 3 > 1, "All".
            // With 1 container only "1" appears and the title is left unchanged. When containerId
            // is non-zero the list stays empty.
            for (int i = 1; i <= siteContainersAmount; i++) {
                containersList.add(String.valueOf(i));
            }

            // "All" and the plural title appear only when there is more than one container to
            // choose between.
            if (siteContainersAmount > 1) {
                containerTitle.setText(R.string.report_number_of_containers_title);
                containersList.add(ALL_CONTAINERS);
            }
        }

        final int itemLayoutId = android.R.layout.simple_list_item_1;

        // Plain-string adapter built on the application context. The closed spinner uses the
        // platform list item layout, and the dropdown uses a custom row layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                this.mainActivity.getApplicationContext(),
                itemLayoutId,
                containersList
        );

        adapter.setDropDownViewResource(R.layout.container_amount_spinner_item);
        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Get currently selected item in spinner
                TextView dropdownText = (TextView) parent.getChildAt(0);

                // Child 0 is the view showing the current selection. It is restyled large, bold,
                // upper-case and blue on each selection, and the null check skips styling when no
                // child view exists yet.
                if (dropdownText != null) {
                    dropdownText.setTextSize(40);
                    dropdownText.setAllCaps(true);
                    dropdownText.setTypeface(null, Typeface.BOLD);
                    dropdownText.setTextColor(ContextCompat.getColor(mainActivity, R.color.cleanBlue));
                }
                // Forwards to the fragment's own handler, which updates selectedContainersAmount.
                ReportDetailsFragment.this.onItemSelected(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ReportDetailsFragment.this.onNothingSelected(parent);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
            // Pins the window to the top of the screen. On API 26 and above, autofill is also
            // turned off for the window.
            getDialog().getWindow().setGravity(Gravity.TOP);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                disableAutoFill();
            }
        }

        View view = inflater.inflate(R.layout.report_detail, null, false);
        ButterKnife.bind(this, view);

        // Set the title, image and report message
        skipReasonTextView.setText(skipReasonTitle);
        skipReasonIcon.setImageResource(skipReasonImageId);

        // reportToEdit must be non-null here. An empty string means there is no earlier message,
        // so the category description becomes the starting text.
        if (!reportToEdit.equals("")) {
            skipReasonInputText.setText(reportToEdit);
        } else {
            skipReasonInputText.setText(skipReasonDesc);
        }

        // Selecting everything lets the first keystroke replace the prefilled text.
        skipReasonInputText.selectAll();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the dialog opens with an existing photo, the thumbnail is scheduled after
        // REPORT_PHOTO_THUMBNAIL_DELAY, once the view is in place.
        if (reportPhotoPath != null && !"".equals(reportPhotoPath)) {
            reportImageDisplayHandler.postDelayed(reportImageDisplayRunnable, Constants.REPORT_PHOTO_THUMBNAIL_DELAY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-null path in StateManager replaces reportPhotoPath and schedules the thumbnail.
        // This runs on every resume, not only the first.
        String photoPath = StateManager.getInstance().getCurrentPhotoPath();

        if (null != photoPath) {
            showReportThumbnail(photoPath);
        }

        // Remove possible text selection when text is set.
        skipReasonInputText.clearFocus();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void disableAutoFill() {
        // Excludes the whole window view tree from autofill, so the message field gets no autofill
        // suggestions.
        getDialog().getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
    }

    //// Spinner on click ////

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Items are the strings built in onActivityCreated: a number is parsed, and "All" maps to
        // the site's total. Example: with 4 containers, "All" gives 4 and "2" gives 2.
        String numberOfEmptiedContainers = parent.getItemAtPosition(position).toString();

        if (numberOfEmptiedContainers.equals(ALL_CONTAINERS)) {
            selectedContainersAmount = siteContainersAmount;
        } else {
            selectedContainersAmount = Integer.valueOf(numberOfEmptiedContainers);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Falls back to the shared default count when the spinner has no selection.
        selectedContainersAmount = Constants.REPORTING_DEFAULT_CONTAINERS_AMOUNT;
    }

    //// Buttons on click ////

    @OnClick(R.id.report_details_cancel)
    public void onCancelButton() {
        // Clearing the shared path before closing keeps a later onResume from picking up this
        // photo.
        StateManager.getInstance().setCurrentPhotoPath(null);

        dismiss();
    }

    @OnClick(R.id.report_details_confirm)
    public void onSkipConfirm() {
        // If a photo is already attached, the shared path is left in place. If there is none, the
        // path is cleared before the report is sent.
        if (reportPhotoPath == null || "".equals(reportPhotoPath)) {
            StateManager.getInstance().setCurrentPhotoPath(null);
        }

        // Each route receives the category id, the edited text as it is at this moment and a
        // container count. Site skips and site reports send the spinner value, and a
        // single-container report always sends 1.
        FragmentLauncher fragmentLauncher = new FragmentLauncher(mainActivity);

        // If we are skipping a site.
        if (isSkippingReport) {
            fragmentLauncher.skipSite(skipReasonId, skipReasonInputText.getText().toString(), selectedContainersAmount);
        } else {

            // Site or container report.
            if (containerId == 0) {
                fragmentLauncher.addReportToSite(skipReasonId, skipReasonInputText.getText().toString(), selectedContainersAmount);
            } else {
                fragmentLauncher.createContainerReport(containerId, skipReasonId, skipReasonInputText.getText().toString(), 1);
            }

        }

        dismiss();
    }

    @OnClick(R.id.take_photo_button)
    public void onTakePhoto() {

        // Track custom event
        Analytics.trackEvent("Camera: Take photo button clicked.");

        // Logs an analytics event and then asks the host activity to start photo capture.
        mainActivity.dispatchTakePhotoIntent();
    }

    /**
     * Schedules showThumbnail after a short delay.
     *
     * @param photoPath - The full path location of the photo that was taken
     */
    public void showReportThumbnail(String photoPath) {
        // The stored path is overwritten before scheduling, so the runnable draws this newest
        // photo.
        this.reportPhotoPath = photoPath;
        reportImageDisplayHandler.postDelayed(reportImageDisplayRunnable, Constants.REPORT_PHOTO_THUMBNAIL_DELAY);
    }

    /**
     * Load the thumbnail from the photoPath provided
     */
    public void showThumbnail() {
        // ImageCreator builds the bitmap from the path and the target view. The view is made
        // visible only on success. On null, the view keeps whatever it showed and only an error is
        // logged.
        Bitmap thumb = ImageCreator.getReportThumbnail(reportPhotoPath, reportThumbNailPhoto);

        if (thumb != null) {
            reportThumbNailPhoto.setImageBitmap(thumb);
            reportThumbNailPhoto.setVisibility(View.VISIBLE);
        } else {
            Log.e(TAG, "Failed to create image thumbnail.");
        }
    }

}
