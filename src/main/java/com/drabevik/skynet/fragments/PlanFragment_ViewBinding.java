/*
 * Binds the nine view fields of a PlanFragment to its inflated layout and connects six views to
 * its click handlers. Views that are both a field and a click target are found once, cast for the
 * field and then given the listener, while the plan info button only gets a listener. Each
 * clickable view is also kept in its own field so unbind can detach the listener and release the
 * view; unbind then clears the target, so calling it twice throws.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class PlanFragment_ViewBinding implements Unbinder {
    private PlanFragment target;

    /**
     * The six view fields below exist only so unbind can reach the views whose listeners it must
     * remove.
     */
    private View view7f08010e;

    private View view7f080125;

    private View view7f080023;

    private View view7f0801a8;

    private View view7f080027;

    private View view7f08011a;

    @UiThread
    public PlanFragment_ViewBinding(final PlanFragment target, View source) {
        this.target = target;

        View view;
        // The description names both the field and the method, so a missing or wrongly typed view
        // reports both in its error.
        view = Utils.findRequiredView(source, R.id.plan_content_type_icon, "field 'contentTypeIcon' and method 'onPlanContentTypeIconClick'");
        // castView checks the found view against ImageView and fails with the field name if the
        // layout has another type.
        target.contentTypeIcon = Utils.castView(view, R.id.plan_content_type_icon, "field 'contentTypeIcon'", ImageView.class);
        view7f08010e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlanContentTypeIconClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.plan_title, "field 'planTitle' and method 'onPlanContentTypeClick'");
        target.planTitle = Utils.castView(view, R.id.plan_title, "field 'planTitle'", TextView.class);
        view7f080125 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlanContentTypeClick();
            }
        });
        // The list and the mover bar take no clicks here; PlanFragment sets their item and touch
        // listeners itself.
        target.sitesList = Utils.findRequiredViewAsType(source, R.id.plan_sites_list, "field 'sitesList'", ListView.class);
        target.mapMoverBar = Utils.findRequiredViewAsType(source, R.id.map_mover_bar, "field 'mapMoverBar'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.back_button, "field 'planViewBackButton' and method 'onClick'");
        target.planViewBackButton = Utils.castView(view, R.id.back_button, "field 'planViewBackButton'", Button.class);
        view7f080023 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.start_plan_button, "field 'startPlanButton' and method 'onPlanStartButtonClick'");
        target.startPlanButton = Utils.castView(view, R.id.start_plan_button, "field 'startPlanButton'", Button.class);
        view7f0801a8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlanStartButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.break_button, "field 'breakButton' and method 'onClickBreakButton'");
        target.breakButton = Utils.castView(view, R.id.break_button, "field 'breakButton'", Button.class);
        view7f080027 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBreakButton();
            }
        });
        target.scaleStatusIcon = Utils.findRequiredViewAsType(source, R.id.scale_status_icon, "field 'scaleStatusIcon'", ImageView.class);
        target.scaleConnectionStatusText = Utils.findRequiredViewAsType(source, R.id.scale_status, "field 'scaleConnectionStatusText'", TextView.class);
        // Only a listener is bound; PlanFragment has no field for this button.
        view = Utils.findRequiredView(source, R.id.plan_info_button, "method 'onPlanInfoButtonClick'");
        view7f08011a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPlanInfoButtonClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the views means a second unbind throws instead of nulling
        // fields again.
        this.target = null;

        target.contentTypeIcon = null;
        target.planTitle = null;
        target.sitesList = null;
        target.mapMoverBar = null;
        target.planViewBackButton = null;
        target.startPlanButton = null;
        target.breakButton = null;
        target.scaleStatusIcon = null;
        target.scaleConnectionStatusText = null;

        // Removing each listener drops the anonymous class, which holds the fragment, so the views
        // no longer keep it reachable.
        view7f08010e.setOnClickListener(null);
        view7f08010e = null;
        view7f080125.setOnClickListener(null);
        view7f080125 = null;
        view7f080023.setOnClickListener(null);
        view7f080023 = null;
        view7f0801a8.setOnClickListener(null);
        view7f0801a8 = null;
        view7f080027.setOnClickListener(null);
        view7f080027 = null;
        view7f08011a.setOnClickListener(null);
        view7f08011a = null;
    }
}
