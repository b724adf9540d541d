/*
 * Wires the cancel and confirm buttons of an ExecutedByOtherDialogFragment layout to its onCancel
 * and onConfirm methods. No fields of the fragment are set. unbind removes both listeners and
 * drops the fragment reference, and a second call throws IllegalStateException.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class ExecutedByOtherDialogFragment_ViewBinding implements Unbinder {
  private ExecutedByOtherDialogFragment target;

  private View cancelButton;

  private View confirmButton;

  @UiThread
  public ExecutedByOtherDialogFragment_ViewBinding(final ExecutedByOtherDialogFragment target,
      View source) {
    this.target = target;

    // One local variable serves both lookups. Each result is also kept in a field so unbind can
    // remove its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onConfirm'");
    confirmButton = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target can be nulled right away, because unbind clears no fragment fields after this
    // point.
    target = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
