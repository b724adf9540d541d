/*
 * Binds a PlansAdapter.PlanViewHolder's view fields to child views of one plan card, fills its two
 * format strings from resources, and releases the view references on unbind. The constructor looks
 * up each view by id under the given source view and stores it straight into the holder's fields.
 * unbind can succeed only once, because it clears the stored target before nulling the holder's
 * views.
 */
package com.drabevik.skynet.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class PlansAdapter$PlanViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it stays set until unbind, and null afterwards means the bindings were
   * already released.
   */
  private PlansAdapter.PlanViewHolder target;

  @UiThread
  public PlansAdapter$PlanViewHolder_ViewBinding(PlansAdapter.PlanViewHolder target,
      View source) {
    this.target = target;

    // Each lookup searches the source view's tree by id and returns the view as the requested
    // class; the quoted field name is used only in the error raised when the view is missing or
    // has another type.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.plans_cardview, "field 'mCardView'", CardView.class);
    // planTitleBar is declared as a plain View, so no type is requested for it.
    target.planTitleBar = Utils.findRequiredView(source, R.id.plan_title_bar, "field 'planTitleBar'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.plan_title, "field 'mTitle'", TextView.class);
    target.mContentType = Utils.findRequiredViewAsType(source, R.id.plan_content_type, "field 'mContentType'", TextView.class);
    target.mContentTypeIcon = Utils.findRequiredViewAsType(source, R.id.plan_content_type_icon, "field 'mContentTypeIcon'", ImageView.class);
    target.mSiteCount = Utils.findRequiredViewAsType(source, R.id.plan_site_count, "field 'mSiteCount'", TextView.class);
    target.mVehicle = Utils.findRequiredViewAsType(source, R.id.plan_vehicle, "field 'mVehicle'", TextView.class);
    target.planPrimaryButton = Utils.findRequiredViewAsType(source, R.id.plan_primary_button, "field 'planPrimaryButton'", TextView.class);
    target.syncStatusIndicator = Utils.findRequiredViewAsType(source, R.id.sync_status_indicator, "field 'syncStatusIndicator'", TextView.class);
    target.planSitesDone = Utils.findRequiredViewAsType(source, R.id.plan_card_sites_done_number, "field 'planSitesDone'", TextView.class);
    target.planSitesSkipped = Utils.findRequiredViewAsType(source, R.id.plan_card_sites_skipped_number, "field 'planSitesSkipped'", TextView.class);

    // The two format strings are read through the source view's context, so they come from the
    // same resources as the inflated card.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.siteCount = res.getString(R.string.site_count);
    target.planStart = res.getString(R.string.plan_start);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlansAdapter.PlanViewHolder target = this.target;
    // A second unbind call lands here and throws, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; siteCount and planStart keep their strings.
    target.mCardView = null;
    target.planTitleBar = null;
    target.mTitle = null;
    target.mContentType = null;
    target.mContentTypeIcon = null;
    target.mSiteCount = null;
    target.mVehicle = null;
    target.planPrimaryButton = null;
    target.syncStatusIndicator = null;
    target.planSitesDone = null;
    target.planSitesSkipped = null;
  }
}
