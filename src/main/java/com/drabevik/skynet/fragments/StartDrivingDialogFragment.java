package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.fragmentLaunchers.FragmentLauncher;

/**
 * Reminder shown by PlanFragment's timer while the plan is open but not started. Confirm starts
 * the plan; cancel asks again after the long timer.
 */
public class StartDrivingDialogFragment extends DialogFragment {

    MainActivity mainActivity = null;

    public static StartDrivingDialogFragment newInstance() {
        return new StartDrivingDialogFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Non-cancelable: a back press would otherwise end the reminders without re-arming them.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        View v = inflater.inflate(R.layout.fragment_start_driving, container);
        ButterKnife.bind(this, v);

        return v;
    }

    @OnClick(R.id.cancel_button)
    public void onCancel() {
        new FragmentLauncher(mainActivity).planStartLongTimer();
        dismiss();
    }

    @OnClick(R.id.confirm_button)
    public void onConfirm() {
        new FragmentLauncher(mainActivity).planStartDriving();
        dismiss();
    }
}
