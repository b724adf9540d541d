/*
 * Connects a PlanQuitDialogFragment to its inflated layout. The constructor resolves the count
 * TextView and wires the cancel and confirm buttons to onCancel and onOk. unbind undoes all of
 * this, and the two stored button views exist only so it can remove their listeners.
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

public class PlanQuitDialogFragment_ViewBinding implements Unbinder {
  private PlanQuitDialogFragment target;

  private View butterknifeClickedView;

  private View butterknifeClickedView1;

  @UiThread
  public PlanQuitDialogFragment_ViewBinding(final PlanQuitDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and castView throws if the view is
    // not a TextView; the quoted text names the member in that error.
    view = Utils.findRequiredView(source, R.id.quit_plan_sites_with_no_status_number, "field 'sitesWithNoStatusNumber'");
    target.sitesWithNoStatusNumber = Utils.castView(view, R.id.quit_plan_sites_with_no_status_number, "field 'sitesWithNoStatusNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
    butterknifeClickedView = view;
    // The debouncing listener ignores further clicks until the main thread runs the re-enable step
    // posted by the first, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __viewbutterknife__) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onOk'");
    butterknifeClickedView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __viewbutterknife__) {
        target.onOk();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanQuitDialogFragment target = this.target;
    // A second unbind throws, because target is cleared before the field and listeners are
    // released.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.sitesWithNoStatusNumber = null;

    butterknifeClickedView.setOnClickListener(null);
    butterknifeClickedView = null;
    butterknifeClickedView1.setOnClickListener(null);
    butterknifeClickedView1 = null;
  }
}
