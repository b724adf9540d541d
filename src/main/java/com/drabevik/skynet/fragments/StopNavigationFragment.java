/*
 * Confirmation dialog that stops navigation through MainActivity.stopNavigation when the user
 * confirms, and simply dismisses on cancel. The host reference is held from onAttach to onDetach,
 * so both buttons rely on the fragment still being attached. The dialog is made non-cancelable, so
 * only one of the two buttons can close it.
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

/**
 * Asked on back while navigating. Confirm stops the navigation only; the plan keeps executing.
 */
public class StopNavigationFragment extends DialogFragment {

    MainActivity mainActivity = null;

    public static StopNavigationFragment newInstance() {
        return new StopNavigationFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other host throws here.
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
            getDialog().setCanceledOnTouchOutside(false);
            setCancelable(false);
        }

        View v = inflater.inflate(R.layout.fragment_quit_navigation, container);
        ButterKnife.bind(this, v);

        return v;
    }

    @OnClick(R.id.quit_navigation_cancel_button)
    public void onCancel() {
        dismiss();
    }

    @OnClick(R.id.quit_navigation_confirm_button)
    public void onConfirm() {
        // This is called before dismiss, while mainActivity is still set.
        mainActivity.stopNavigation();
        dismiss();
    }
}
