/*
 * Connects PlanDetailsDialogFragment's annotated view fields to views in its inflated layout and
 * hooks the close button to onClose; unbind undoes all of it. The constructor resolves each id
 * with findRequiredViewAsType, which throws if the view is missing or of the wrong type, and uses
 * the description string to name the field in that error. The target and the button are kept only
 * so unbind can clear them, and unbind may run once per binding.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class PlanDetailsDialogFragment_ViewBinding implements Unbinder {
  private PlanDetailsDialogFragment target;

  /**
   * Held only so unbind can detach its listener.
   */
  private View closeButton;

  @UiThread
  public PlanDetailsDialogFragment_ViewBinding(final PlanDetailsDialogFragment target, View source) {
    this.target = target;

    View view;
    target.contentTypeIcon = Utils.findRequiredViewAsType(source, R.id.plan_details_content_type_icon, "field 'contentTypeIcon'", ImageView.class);
    target.contentTypeName = Utils.findRequiredViewAsType(source, R.id.plan_details_content_type, "field 'contentTypeName'", TextView.class);
    target.planStart = Utils.findRequiredViewAsType(source, R.id.plan_details_start, "field 'planStart'", TextView.class);
    target.vehicleName = Utils.findRequiredViewAsType(source, R.id.plan_details_vehicle, "field 'vehicleName'", TextView.class);
    target.sitesDoneNumber = Utils.findRequiredViewAsType(source, R.id.plan_details_sites_done_number, "field 'sitesDoneNumber'", TextView.class);
    target.sitesSkippedNumber = Utils.findRequiredViewAsType(source, R.id.plan_details_sites_skipped_number, "field 'sitesSkippedNumber'", TextView.class);
    target.sitesWithNoStatusNumber = Utils.findRequiredViewAsType(source, R.id.plan_details_sites_with_no_status_number, "field 'sitesWithNoStatusNumber'", TextView.class);
    target.planDistance = Utils.findRequiredViewAsType(source, R.id.plan_details_distance, "field 'planDistance'", TextView.class);
    target.planDuration = Utils.findRequiredViewAsType(source, R.id.plan_details_duration, "field 'planDuration'", TextView.class);
    // A layout without the close button fails here, and the error names onClose as the method
    // needing it.
    view = Utils.findRequiredView(source, R.id.plan_details_close_button, "method 'onClose'");
    closeButton = view;
    // The debouncing listener drops repeated clicks that arrive before the first one has finished,
    // so a double tap calls onClose once.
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
    PlanDetailsDialogFragment target = this.target;
    // The target is cleared just below, so a second call to unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTypeIcon = null;
    target.contentTypeName = null;
    target.planStart = null;
    target.vehicleName = null;
    target.sitesDoneNumber = null;
    target.sitesSkippedNumber = null;
    target.sitesWithNoStatusNumber = null;
    target.planDistance = null;
    target.planDuration = null;

    // Removing the listener breaks the button's reference to the anonymous listener and, through
    // it, to the fragment.
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
