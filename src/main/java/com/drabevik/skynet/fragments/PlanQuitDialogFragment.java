/*
 * Shows a non-cancelable confirmation dialog before the current plan is quit, with the count
 * stored under the "unDone" key of the status totals that DataMaster computes for the plan held by
 * StateManager. onAttach keeps the host MainActivity, and onCreate uses it to inject daoSession,
 * so attach must precede create. onCreateView then binds the views and runs the count. Cancel just
 * dismisses; confirm first tells MainActivity to quit the plan.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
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
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.Hashtable;

import javax.inject.Inject;

public class PlanQuitDialogFragment extends DialogFragment {
    @Inject DaoSession daoSession;

    protected static final String ARG_CURRENT_PLAN_ID = "siteplanid";

    @BindView(R.id.quit_plan_sites_with_no_status_number) TextView sitesWithNoStatusNumber;

    MainActivity mainActivity = null;

    /**
     * Status name to count for the current plan; replaced in every onCreateView, and only the
     * "unDone" entry is read.
     */
    Hashtable<String, Integer> collectionStatus = new Hashtable<>();


    public static PlanQuitDialogFragment newInstance(){
        return new PlanQuitDialogFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onDetach(){
        super.onDetach();
        mainActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ((OneApplication)(mainActivity.getApplication())).getDbComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Neither outside touches nor the back key cancel the dialog, so the user has to pick one
        // of the two buttons.
        if(getDialog()!= null){
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        View view = inflater.inflate(R.layout.fragment_quit_plan,container);
        ButterKnife.bind(this, view);
        collectionStatus = new DataMaster(daoSession).calculatePlanCollectionStatus(StateManager.getInstance().getCurrentPlanId());
        sitesWithNoStatusNumber.setText(String.valueOf(collectionStatus.get("unDone")));
        return view;
    }

    @OnClick(R.id.cancel_button)
    public void onCancel(){
        dismiss();
    }

    @OnClick(R.id.confirm_button)
    public void onOk(){
        // Called before dismiss while mainActivity is still set, since onDetach clears it.
        mainActivity.planQuitingConfirmed();
        dismiss();
    }
}
