/*
 * Connects the menu view to MenuFragment. It assigns the fill-level switch field and routes its
 * checked changes and the log-out and close clicks to the fragment's handlers. It also keeps each
 * view so that unbind can detach the listeners. The constructor runs on the UI thread, and unbind
 * may run only once.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  private View manualFillLevelSwitch;

  private View logOutButton;

  private View closeButton;

  @UiThread
  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_manual_fill_level_switch, "field 'manualFillLevelSwitch' and method 'onManualFillLevelReportingChanged'");
    target.manualFillLevelSwitch = Utils.castView(view, R.id.menu_manual_fill_level_switch, "field 'manualFillLevelSwitch'", Switch.class);
    manualFillLevelSwitch = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // Unlike the buttons, the switch listener is not debounced, so each toggle reaches the
        // handler with the new checked state. This includes a programmatic setChecked that changes
        // the state.
        target.onManualFillLevelReportingChanged(p1);
      }
    });
    // This button has a click handler but no field in the fragment, so the view is looked up
    // without a cast.
    view = Utils.findRequiredView(source, R.id.menu_log_out_button, "method 'onLogOut'");
    logOutButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOut();
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_close_button, "method 'onClose'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener below is removed through the stored view, because the fragment's field has just
    // been set to null.
    target.manualFillLevelSwitch = null;

    ((CompoundButton) manualFillLevelSwitch).setOnCheckedChangeListener(null);
    manualFillLevelSwitch = null;
    logOutButton.setOnClickListener(null);
    logOutButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
