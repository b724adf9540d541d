/*
 * The switch mirrors a boolean in the host activity's private APP_PREFERENCE store: onCreateView
 * loads it with a default of false, and every change writes it back. The two buttons pass straight
 * to MainActivity. The host reference is set in onAttach and cleared in onDetach, and both
 * onCreateView and the handlers use it, so they work only while the fragment is attached.
 */
package com.drabevik.skynet.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.drabevik.skynet.Constants;
import com.drabevik.skynet.R;
import com.drabevik.skynet.activities.MainActivity;

/**
 * Main menu shown in the right drawer: log out, the manual fill-level reporting switch that
 * SiteFragment reads when a collection site is marked done, and close.
 */
public class MenuFragment extends Fragment {

    @BindView(R.id.menu_manual_fill_level_switch)
    Switch manualFillLevelSwitch;

    MainActivity mainActivity = null;

    public static MenuFragment newInstance() {
        return new MenuFragment();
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
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        ButterKnife.bind(this, view);

        // ButterKnife.bind has already installed the checked-change listener. So when the stored
        // value is true, setChecked(true) fires onManualFillLevelReportingChanged and writes true
        // back; when it is false, nothing changes and no event fires.
        manualFillLevelSwitch.setChecked(mainActivity.getSharedPreferences(Constants.APP_PREFERENCE, Context.MODE_PRIVATE)
                .getBoolean(Constants.MANUAL_FILL_LEVEL_REPORTING_KEY, false));

        return view;
    }

    @OnCheckedChanged(R.id.menu_manual_fill_level_switch)
    public void onManualFillLevelReportingChanged(boolean checked) {
        mainActivity.getSharedPreferences(Constants.APP_PREFERENCE, Context.MODE_PRIVATE).edit()
                .putBoolean(Constants.MANUAL_FILL_LEVEL_REPORTING_KEY, checked).apply();
    }

    @OnClick(R.id.menu_log_out_button)
    public void onLogOut() {
        mainActivity.logOut();
    }

    @OnClick(R.id.menu_close_button)
    public void onClose() {
        mainActivity.closeMainMenu();
    }
}
