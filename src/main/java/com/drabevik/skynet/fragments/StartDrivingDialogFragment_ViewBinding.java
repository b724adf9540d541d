/*
 * Connects the cancel_button and confirm_button views in a StartDrivingDialogFragment's layout to
 * its onCancel and onConfirm through debouncing click listeners. No fragment fields are filled;
 * the two views are kept only here, so that unbind can detach their listeners, and unbind may run
 * once.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class StartDrivingDialogFragment_ViewBinding implements Unbinder {
  private StartDrivingDialogFragment target;

  private View view2131230781;

  private View view2131230797;

  @UiThread
  public StartDrivingDialogFragment_ViewBinding(final StartDrivingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The description names only the method because no field is bound. A missing cancel_button
    // throws an IllegalStateException.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
    view2131230781 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirm'");
    view2131230797 = view;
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
    StartDrivingDialogFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
