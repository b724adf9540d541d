/*
 * Modal confirm dialog whose two buttons are bound by ButterKnife. Cancel only closes it. Confirm
 * calls disableOtherDriverNotification on a FragmentLauncher built on the host MainActivity and
 * then closes it. The host reference lives from onAttach to onDetach, so the click handlers rely
 * on the fragment being attached.
 */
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
 * Notice shown on start when another driver executes the plan. Confirm starts the plan anyway.
 */
public class ExecutedByOtherDialogFragment extends DialogFragment {

    MainActivity mainActivity = null;

    public static ExecutedByOtherDialogFragment newInstance() {
        return new ExecutedByOtherDialogFragment();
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
        // disallow dialog canceling using touch outside
        if (getDialog() != null) {
            // Both calls are needed: the first stops cancellation by outside taps, and
            // setCancelable(false) also stops the back key. getDialog() is null when the fragment
            // is added as a plain view.
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        View v = inflater.inflate(R.layout.fragment_executed_by_other, container);
        ButterKnife.bind(this, v);

        return v;
    }

    @OnClick(R.id.cancel_button)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.confirm_button)
    public void onConfirm() {
        new FragmentLauncher(mainActivity).disableOtherDriverNotification();
        dismiss();
    }
}
