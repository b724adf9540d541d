/*
 * Connects the quit_navigation_cancel_button and quit_navigation_confirm_button views in a
 * StopNavigationFragment's layout to its onCancel and onConfirm, using debouncing click listeners
 * that ignore rapid repeat taps. The two views are held only by this object so that unbind, which
 * may run once, can detach the listeners again.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class StopNavigationFragment_ViewBinding implements Unbinder {
  private StopNavigationFragment target;

  private View view2131231035;

  private View view2131231036;

  @UiThread
  public StopNavigationFragment_ViewBinding(final StopNavigationFragment target, View source) {
    this.target = target;

    View view;
    // Both ids are required; if either is absent from the layout, construction throws.
    view = Utils.findRequiredView(source, R.id.quit_navigation_cancel_button, "method 'onCancel'");
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.quit_navigation_confirm_button, "method 'onConfirm'");
    view2131231036 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StopNavigationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listeners capture target, so removing them lets the views stop referencing the fragment.
    view2131231035.setOnClickListener(null);
    view2131231035 = null;
    view2131231036.setOnClickListener(null);
    view2131231036 = null;
  }
}
