/*
 * Fills the PlanSitesAdapter row holder's eleven view fields from a row view, and resolves the
 * fill-level format string from that view's resources. The constructor uses
 * Utils.findRequiredViewAsType for each id, which fails when a view is missing or has another
 * type. unbind may run only once: it clears target and then nulls the view fields.
 */
package com.drabevik.skynet.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class PlanSitesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; a null value means the bindings were already
   * cleared.
   */
  private PlanSitesAdapter.ViewHolder target;

  @UiThread
  public PlanSitesAdapter$ViewHolder_ViewBinding(PlanSitesAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup searches below source, and the quoted field name is used in the error when the
    // id is not found.
    target.siteIcon = Utils.findRequiredViewAsType(source, R.id.site_icon, "field 'siteIcon'", ImageView.class);
    target.siteNumber = Utils.findRequiredViewAsType(source, R.id.site_number, "field 'siteNumber'", TextView.class);
    target.siteName = Utils.findRequiredViewAsType(source, R.id.site_name, "field 'siteName'", TextView.class);
    target.siteAddress = Utils.findRequiredViewAsType(source, R.id.site_adress, "field 'siteAddress'", TextView.class);
    target.fillLevelBar = Utils.findRequiredViewAsType(source, R.id.site_fill_level_bar, "field 'fillLevelBar'", ProgressBar.class);
    target.fillLevel = Utils.findRequiredViewAsType(source, R.id.site_fill_level_text, "field 'fillLevel'", TextView.class);
    target.siteStatusIcon = Utils.findRequiredViewAsType(source, R.id.plan_site_status_icon, "field 'siteStatusIcon'", ImageView.class);
    target.siteStatusReportIcon = Utils.findRequiredViewAsType(source, R.id.plan_site_status_report_icon, "field 'siteStatusReportIcon'", ImageView.class);
    target.siteStatusChangedTime = Utils.findRequiredViewAsType(source, R.id.status_changed_time, "field 'siteStatusChangedTime'", TextView.class);
    target.fillLevelBarLayout = Utils.findRequiredViewAsType(source, R.id.fill_level_bar_layout, "field 'fillLevelBarLayout'", LinearLayout.class);
    target.forcedVisitOrMaxIntervalText = Utils.findRequiredViewAsType(source, R.id.forced_visit_or_max_interval_text, "field 'forcedVisitOrMaxIntervalText'", TextView.class);

    // The string comes from the row view's own context, so it follows that context's
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // The holder gets a plain string, used later as a format pattern for the fill-level text.
    target.fillLevelPercentage = res.getString(R.string.site_fill_level_percentage);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanSitesAdapter.ViewHolder target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

   
    // Only the view fields are released; fillLevelPercentage keeps its string.
    target.siteIcon = null;
    target.siteNumber = null;
    target.siteName = null;
    target.siteAddress = null;
    target.fillLevelBar = null;
    target.fillLevel = null;
    target.siteStatusIcon = null;
    target.siteStatusReportIcon = null;
    target.siteStatusChangedTime = null;
    target.fillLevelBarLayout = null;
    target.forcedVisitOrMaxIntervalText = null;
  }
}
