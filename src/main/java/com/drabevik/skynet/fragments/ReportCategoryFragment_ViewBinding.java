/*
 * Connects ReportCategoryFragment to its inflated layout. The constructor assigns the grid and
 * title fields and routes cancel-button taps through a debouncing listener to onCancelButton.
 * unbind reverses all of it and clears the target.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class ReportCategoryFragment_ViewBinding implements Unbinder {
  private ReportCategoryFragment target;

  /**
   * Kept so that unbind can remove the click listener from the cancel button.
   */
  private View view2131231124;

  @UiThread
  public ReportCategoryFragment_ViewBinding(final ReportCategoryFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id or the view has a different type.
    target.categoriesGrid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'categoriesGrid'", GridView.class);
    target.reportCategoryTitle = Utils.findRequiredViewAsType(source, R.id.report_category_title, "field 'reportCategoryTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.site_skipping_dialog_cancel_button, "method 'onCancelButton'");
    view2131231124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportCategoryFragment target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.categoriesGrid = null;
    target.reportCategoryTitle = null;

    view2131231124.setOnClickListener(null);
    view2131231124 = null;
  }
}
