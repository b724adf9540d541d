/*
 * Binds a ReportCategoryAdapter.ViewHolder's icon, title and description fields to views found by
 * id under the source view, and nulls them on unbind. Missing views, or views of another type,
 * make the lookup fail. unbind can succeed only once, since it clears the stored target first.
 */
package com.drabevik.skynet.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class ReportCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind.
   */
  private ReportCategoryAdapter.ViewHolder target;

  @UiThread
  public ReportCategoryAdapter$ViewHolder_ViewBinding(ReportCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears only in the error raised when a view is missing or has the
    // wrong type.
    target.reportCategoryImage = Utils.findRequiredViewAsType(source, R.id.report_category_icon, "field 'reportCategoryImage'", ImageView.class);
    target.reportCategoryTitle = Utils.findRequiredViewAsType(source, R.id.report_category_item_title, "field 'reportCategoryTitle'", TextView.class);
    target.reportCategoryDescription = Utils.findRequiredViewAsType(source, R.id.report_category_item_description, "field 'reportCategoryDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportCategoryAdapter.ViewHolder target = this.target;
    // A repeated unbind throws here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reportCategoryImage = null;
    target.reportCategoryTitle = null;
    target.reportCategoryDescription = null;
  }
}
