/*
 * Binds a FillLevelReportDialogFragment to its layout. It finds the RecyclerView and the cancel
 * and confirm buttons. It routes clicks to onCancelButton and onConfirmButton through debouncing
 * listeners, which suppress rapid repeat taps. unbind clears the RecyclerView field and both
 * listeners once; a second call throws IllegalStateException.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class FillLevelReportDialogFragment_ViewBinding implements Unbinder {
  private FillLevelReportDialogFragment target;

  private View reportDetailsCancel;

  private View reportDetailsConfirm;

  @UiThread
  public FillLevelReportDialogFragment_ViewBinding(final FillLevelReportDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // The RecyclerView is required. A missing id or a view of the wrong type throws here, before
    // the fragment can touch the list.
    target.flriRecyclerView = Utils.findRequiredViewAsType(source, R.id.fill_level_report_items_recycler_view, "field 'flriRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.report_details_cancel, "method 'onCancelButton'");
    reportDetailsCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButton();
      }
    });
    // The local variable is reused for the second button. The field keeps the reference that
    // unbind needs.
    view = Utils.findRequiredView(source, R.id.report_details_confirm, "method 'onConfirmButton'");
    reportDetailsConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is held in a local so its RecyclerView field can be cleared after this.target is
    // nulled.
    FillLevelReportDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flriRecyclerView = null;

    reportDetailsCancel.setOnClickListener(null);
    reportDetailsCancel = null;
    reportDetailsConfirm.setOnClickListener(null);
    reportDetailsConfirm = null;
  }
}
