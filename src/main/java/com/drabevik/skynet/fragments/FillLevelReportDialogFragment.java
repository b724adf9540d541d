/*
 * Shows a full-screen dialog with the current site's container slots in a horizontal RecyclerView.
 * onCreateView loads the slots into a FillLevelReportItemAdapter through DataMaster over the
 * injected DaoSession. On confirm, it reads the slots back from the adapter and writes them into a
 * bracketed text list. That text goes to MainActivity as a "done" event for the selected site, and
 * then FragmentLauncher continues with the site-done flow. onAttach must come before onCreate,
 * because injection goes through mainActivity.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.adapters.FillLevelReportItemAdapter;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.ContainerSlot;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * DialogFragment class displaying the submitting fill level report dialog on collection plan execution
 *
 * retrieves all container slots for current site
 * lists them in a horizontal list and allows choosing a fill level value for each container
 * collects data and calls DB event handler methods to save report and proceed with collection
 */
public class FillLevelReportDialogFragment extends DialogFragment {
    @Inject
    DaoSession daoSession;
    @BindView(R.id.fill_level_report_items_recycler_view)
    RecyclerView flriRecyclerView;
    FillLevelReportItemAdapter flriAdapter;
    MainActivity mainActivity = null;

    /**
     * An empty Bundle is set so that getArguments returns non-null.
     */
    public static FillLevelReportDialogFragment newInstance() {
        FillLevelReportDialogFragment fragment = new FillLevelReportDialogFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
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
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        OneApplication application = (OneApplication) mainActivity.getApplication();
        // daoSession has to be set here, because onCreateView builds DataMaster from it.
        application.getDbComponent().inject(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // This is done in onStart because the dialog window exists by then. MATCH_PARENT in
            // both directions makes the dialog fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_report_fill_level_fragment, container, false);
        ButterKnife.bind(this, view);

        // The adapter starts empty and is filled below. notifyDataSetChanged then makes the list
        // redraw with the loaded slots.
        flriAdapter = new FillLevelReportItemAdapter(new ArrayList<ContainerSlot>());
        flriRecyclerView.setAdapter(flriAdapter);

        if (flriAdapter != null) {
            StateManager.getInstance().getSelectedSiteDbId();
            DataMaster dataMaster = new DataMaster(daoSession);
            flriAdapter.clear();
            List<ContainerSlot> containerSlotList = dataMaster.getSiteContainers(true);
            flriAdapter.addAll(containerSlotList);
            flriAdapter.notifyDataSetChanged();

            // A RecyclerView lays out nothing until a layout manager is set. This one scrolls
            // horizontally in normal order.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mainActivity.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            flriRecyclerView.setLayoutManager(mLayoutManager);
        }

        return view;
    }

    @OnClick(R.id.report_details_cancel)
    public void onCancelButton(){
        // Cancelling closes the dialog without recording any event.
        dismiss();
    }

    /**
     * Builds a bracketed list string. For example, slots 5 and 7 with fill levels 3 and 0 give
     * "[{containerSlotId: 5, fillLevel: 3},{containerSlotId: 7, fillLevel: 0}]". Keys are not
     * quoted. With an empty list the result is "[]".
     */
    @OnClick(R.id.report_details_confirm)
    public void onConfirmButton(){
        // Get containerSlots data
        List<ContainerSlot> containerSlotList = flriAdapter.getContainerSlotsForReport();

        // Format report for proper string
        int conCounter = 0;
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (ContainerSlot con: containerSlotList) {
            sb.append("{");
            sb.append("containerSlotId: " + con.getId());
            sb.append(", fillLevel: " + con.getFillLevel());
            // The last slot closes both its object and the list, and earlier slots end with a
            // comma. With one slot, index 0 equals size-1, so that slot closes the list.
            if (conCounter == containerSlotList.size()-1) {
                sb.append("}]");
            } else sb.append("},");
            conCounter ++;
        }
        // The loop only writes "]" with the last slot. An empty list therefore needs the closing
        // bracket added here.
        if (containerSlotList.isEmpty()) {
            sb.append("]");
        }

        // post event into site done
        StateManager manager = StateManager.getInstance();
        // The report string goes with a "done" event, under the fill-level report id, for the site
        // API id that StateManager has selected.
        mainActivity.addEventToDb(
                manager.getSelectedSiteApiId(), 0L, "done", Constants.REPORT_ID_FILL_LEVEL, sb.toString(), 0, null);

        // The event is stored first, so the site-done flow runs after the report is recorded.
        new FragmentLauncher(mainActivity).proceedWithSiteDone();
        dismiss();
    }
    
}
