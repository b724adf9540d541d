/*
 * Connects a BreakFragment to its inflated layout. The constructor finds four TextViews and the
 * finish button by id and stores the views in the fragment's package-private fields. It routes
 * button clicks to onBreakFinished. unbind undoes this once, clearing the fields and the listener;
 * a second call throws IllegalStateException.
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

public class BreakFragment_ViewBinding implements Unbinder {
  private BreakFragment target;

  private View breakFinishedButton;

  @UiThread
  public BreakFragment_ViewBinding(final BreakFragment target, View source) {
    this.target = target;

    // A required lookup throws if the id is absent from the layout or the view is not a TextView.
    // The quoted field name goes into the error message.
    target.sitesDoneNumber = Utils.findRequiredViewAsType(source, R.id.break_sites_done_number, "field 'sitesDoneNumber'", TextView.class);
    target.sitesSkippedNumber = Utils.findRequiredViewAsType(source, R.id.break_sites_skipped_number, "field 'sitesSkippedNumber'", TextView.class);
    target.sitesUndone = Utils.findRequiredViewAsType(source, R.id.break_sites_with_no_status_number, "field 'sitesUndone'", TextView.class);
    target.breakTimer = Utils.findRequiredViewAsType(source, R.id.break_timer, "field 'breakTimer'", TextView.class);
    // The button is kept in a field only so unbind can remove its listener later.
    breakFinishedButton = Utils.findRequiredView(source, R.id.break_finished_button, "method 'onBreakFinished'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onBreakFinished twice.
    breakFinishedButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBreakFinished();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakFragment target = this.target;
    // The target is copied to a local before this.target is nulled, so its fields can still be
    // cleared afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sitesDoneNumber = null;
    target.sitesSkippedNumber = null;
    target.sitesUndone = null;
    target.breakTimer = null;

    breakFinishedButton.setOnClickListener(null);
    breakFinishedButton = null;
  }
}
