/*
 * Binds the ten views of one container list row into a ContainersViewHolder and releases them
 * again. The constructor looks up each view under the given root and casts it to the expected
 * type, failing if an id is missing or has another type. unbind nulls the same fields and can run
 * only once.
 */
package com.drabevik.skynet.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class ContainerSlotsAdapter$ContainersViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null so that a second call throws.
     */
    private ContainerSlotsAdapter.ContainersViewHolder target;

    @UiThread
    public ContainerSlotsAdapter$ContainersViewHolder_ViewBinding(ContainerSlotsAdapter.ContainersViewHolder target, View source) {
        this.target = target;

        target.contentTypeIcon = Utils.findRequiredViewAsType(source, R.id.container_content_type_icon, "field 'contentTypeIcon'", ImageView.class);
        target.containerTypeName = Utils.findRequiredViewAsType(source, R.id.container_type_name, "field 'containerTypeName'", TextView.class);
        target.containerSlotName = Utils.findRequiredViewAsType(source, R.id.container_slot_name, "field 'containerSlotName'", TextView.class);
        target.containerSlotNoSensorText = Utils.findRequiredViewAsType(source, R.id.container_no_sensor_text, "field 'containerSlotNoSensorText'", TextView.class);
        target.fillLevelbar = Utils.findRequiredViewAsType(source, R.id.container_fill_level, "field 'fillLevelbar'", ProgressBar.class);
        target.fillLevelNumber = Utils.findRequiredViewAsType(source, R.id.container_fill_level_number, "field 'fillLevelNumber'", TextView.class);
        target.containerActionIcon = Utils.findRequiredViewAsType(source, R.id.container_action_button, "field 'containerActionIcon'", ImageView.class);
        target.containerSerialOrKey = Utils.findRequiredViewAsType(source, R.id.container_serial_number, "field 'containerSerialOrKey'", TextView.class);
        target.containerCollectedIcon = Utils.findRequiredViewAsType(source, R.id.container_collected_icon, "field 'containerCollectedIcon'", ImageView.class);
        target.containerProblemIcon = Utils.findRequiredViewAsType(source, R.id.container_problem_icon, "field 'containerProblemIcon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ContainerSlotsAdapter.ContainersViewHolder target = this.target;
        // A repeated unbind fails here rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // No listeners were attached, so releasing the binding only means clearing the fields.
        target.contentTypeIcon = null;
        target.containerTypeName = null;
        target.containerSlotName = null;
        target.containerSlotNoSensorText = null;
        target.fillLevelbar = null;
        target.fillLevelNumber = null;
        target.containerActionIcon = null;
        target.containerSerialOrKey = null;
        target.containerCollectedIcon = null;
        target.containerProblemIcon = null;
    }
}
