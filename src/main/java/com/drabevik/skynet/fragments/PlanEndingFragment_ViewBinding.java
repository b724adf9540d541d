/*
 * Binds the three site-count text fields of a PlanEndingFragment and routes taps on the cancel and
 * confirm buttons to its onCancel and onOk methods. The constructor does all the wiring against
 * the inflated root view, and unbind reverses it, clearing the fields and detaching both click
 * listeners so neither the fragment nor the views are kept alive.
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

public class PlanEndingFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by the first unbind call, which is how a second unbind is detected.
     */
    private PlanEndingFragment target;

    /**
     * Kept only so unbind can detach the listener set on it.
     */
    private View view7f08003d;

    private View view7f08004d;

    @UiThread
    public PlanEndingFragment_ViewBinding(final PlanEndingFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the layout lacks the id, so a
        // missing view shows up at bind time, not later.
        target.sitesDoneNumber = Utils.findRequiredViewAsType(source, R.id.finish_plan_sites_done_number, "field 'sitesDoneNumber'", TextView.class);
        target.sitesSkippedNumber = Utils.findRequiredViewAsType(source, R.id.finish_plan_sites_skipped_number, "field 'sitesSkippedNumber'", TextView.class);
        target.sitesWithNoStatusNumber = Utils.findRequiredViewAsType(source, R.id.finish_plan_sites_with_no_status_number, "field 'sitesWithNoStatusNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancel'");
        view7f08003d = view;
        // The debouncing listener drops a second click delivered before the first is handled, so a
        // double tap does not call onCancel twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm_button, "method 'onOk'");
        view7f08004d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOk();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is read into a local and the field nulled first, so any later call hits the
        // exception below.
        PlanEndingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sitesDoneNumber = null;
        target.sitesSkippedNumber = null;
        target.sitesWithNoStatusNumber = null;

        view7f08003d.setOnClickListener(null);
        view7f08003d = null;
        view7f08004d.setOnClickListener(null);
        view7f08004d = null;
    }
}
