/*
 * Connects a ReportDetailsFragment to its layout: the constructor finds each required view under
 * source, stores it in a field of the fragment, and attaches debounced click listeners that
 * forward taps on the confirm, cancel and take-photo views to the fragment's handlers. unbind
 * reverses this by clearing those fields and listeners. It can run only once, because a second
 * call finds target null and throws.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class ReportDetailsFragment_ViewBinding implements Unbinder {
  private ReportDetailsFragment target;

  /**
   * Each clickable view is kept here only so that unbind can remove its listener later.
   */
  private View view7f08014d;

  private View view7f08014b;

  private View view7f0801b4;

  @UiThread
  public ReportDetailsFragment_ViewBinding(final ReportDetailsFragment target, View source) {
    this.target = target;

    View view;
    target.containerTitle = Utils.findRequiredViewAsType(source, R.id.container_title, "field 'containerTitle'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.container_selector_spinner, "field 'spinner'", Spinner.class);
    target.skipReasonIcon = Utils.findRequiredViewAsType(source, R.id.report_category_icon, "field 'skipReasonIcon'", ImageView.class);
    target.skipReasonTextView = Utils.findRequiredViewAsType(source, R.id.report_details_category_text, "field 'skipReasonTextView'", TextView.class);
    target.skipReasonInputText = Utils.findRequiredViewAsType(source, R.id.report_reason_edit_text, "field 'skipReasonInputText'", TextInputEditText.class);
    // This one view supplies both a field and a click handler, so the description names both for
    // any lookup error. It is then cast to ImageButton.
    view = Utils.findRequiredView(source, R.id.report_details_confirm, "field 'reportDetailsConfirmButton' and method 'onSkipConfirm'");
    target.reportDetailsConfirmButton = Utils.castView(view, R.id.report_details_confirm, "field 'reportDetailsConfirmButton'", ImageButton.class);
    view7f08014d = view;
    // The debouncing listener drops repeated clicks that arrive while a click is still being
    // handled, so a double tap does not confirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSkipConfirm();
      }
    });
    target.reportThumbNailPhoto = Utils.findRequiredViewAsType(source, R.id.report_thumbnail, "field 'reportThumbNailPhoto'", ImageView.class);
    // The cancel view has no field on the fragment, so view7f08014b holds its only reference.
    view = Utils.findRequiredView(source, R.id.report_details_cancel, "method 'onCancelButton'");
    view7f08014b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelButton();
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo_button, "method 'onTakePhoto'");
    view7f0801b4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTakePhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields are cleared, so any later call hits the check above and
    // throws.
    ReportDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerTitle = null;
    target.spinner = null;
    target.skipReasonIcon = null;
    target.skipReasonTextView = null;
    target.skipReasonInputText = null;
    target.reportDetailsConfirmButton = null;
    target.reportThumbNailPhoto = null;

    // Each listener captures the fragment, so removing it stops the views from keeping the
    // fragment reachable.
    view7f08014d.setOnClickListener(null);
    view7f08014d = null;
    view7f08014b.setOnClickListener(null);
    view7f08014b = null;
    view7f0801b4.setOnClickListener(null);
    view7f0801b4 = null;
  }
}
