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

/**
 * Confirmation dialog shown when the last site of the plan is done. It shows the done, skipped
 * and undone counts of the plan's sites. Either button answers MainActivity.planFinishingConfirmed.
 */
public class PlanEndingFragment extends DialogFragment {
    @Inject DaoSession daoSession;

    @BindView(R.id.finish_plan_sites_done_number) TextView sitesDoneNumber;
    @BindView(R.id.finish_plan_sites_skipped_number) TextView sitesSkippedNumber;
    @BindView(R.id.finish_plan_sites_with_no_status_number) TextView sitesWithNoStatusNumber;

    MainActivity mainActivity = null;

    Hashtable<String, Integer> collectionStatus = new Hashtable<>();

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
        // Set here, because the launcher reads getDialog() before show(), when it is still null.
        if(getDialog()!= null){
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        View view = inflater.inflate(R.layout.fragment_finish_plan, container);
        ButterKnife.bind(this, view);
        collectionStatus = new DataMaster(daoSession).calculatePlanCollectionStatus(StateManager.getInstance().getCurrentPlanId());
        sitesDoneNumber.setText(String.valueOf(collectionStatus.get("done")));
        sitesSkippedNumber.setText(String.valueOf(collectionStatus.get("skipped")));
        sitesWithNoStatusNumber.setText(String.valueOf(collectionStatus.get("unDone")));
        return view;
    }

    @OnClick(R.id.cancel_button)
    public void onCancel(){
        // Declining resets the finished plan, so the dialog does not come back on the next drawer
        // close.
        mainActivity.planFinishingConfirmed(false);
        dismiss();
    }

    @OnClick(R.id.confirm_button)
    public void onOk(){
        mainActivity.planFinishingConfirmed(true);
        dismiss();
    }
}
