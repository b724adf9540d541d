/*
 * Fills WeightDialogFragment's weightInputValue and weightUnit fields from the dialog layout. It
 * routes clicks on cancel_button and confirm_button through debouncing listeners to onCancel and
 * onConfirm. unbind may run once; it nulls both fields and removes both listeners, so the fragment
 * must not read those fields afterwards.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class WeightDialogFragment_ViewBinding implements Unbinder {
  private WeightDialogFragment target;

  private View view2131230781;

  private View view2131230797;

  @UiThread
  public WeightDialogFragment_ViewBinding(final WeightDialogFragment target, View source) {
    this.target = target;

    View view;
    // Both views are required, and onCreateView sets weightUnit's text right after binding, so a
    // layout without these ids fails here first.
    target.weightInputValue = Utils.findRequiredViewAsType(source, R.id.weight_input, "field 'weightInputValue'", TextView.class);
    target.weightUnit = Utils.findRequiredViewAsType(source, R.id.weight_unit, "field 'weightUnit'", TextView.class);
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
    WeightDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightInputValue = null;
    target.weightUnit = null;

    // The listeners are removed through the stored views because the fragment has no field for
    // either button.
    view2131230781.setOnClickListener(null);
    view2131230781 = null;
    view2131230797.setOnClickListener(null);
    view2131230797 = null;
  }
}
