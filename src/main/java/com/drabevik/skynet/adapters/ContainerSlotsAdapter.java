/*
 * Renders each container slot as a list row showing name, container type, serial or customer key,
 * and content-type icon. It also shows the fill level when a sensor exists, plus collected,
 * problem and action markers. getView reads lookups through a DataMaster built on the injected
 * DaoSession and reads the current plan ID and execution state from the StateManager singleton. It
 * scans the event list passed in for collected and problem markers. Rows whose content type
 * matches the current plan's are drawn opaque and the others faded.
 */
package com.drabevik.skynet.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabevik.skynet.R;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.ContainerSlot;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.db.models.Event;
import com.drabevik.skynet.db.models.Plan;
import com.drabevik.skynet.helpers.ContentIconMapping;
import com.drabevik.skynet.stateManagers.StateManager;

import java.util.List;

import javax.inject.Inject;

/**
 * Handles the drawing of container slots.
 */

public class ContainerSlotsAdapter extends ArrayAdapter<ContainerSlot> {
    /**
     * Filled by the application's db component during construction; every row builds its
     * DataMaster on it.
     */
    @Inject @Nullable DaoSession daoSession;
    private List<ContainerSlot> containerSlotsList;
    /**
     * Scanned for each row: a "done" event marks the container collected, and a "report" event
     * marks a problem.
     */
    private List<Event> containerEvents;
    private Plan currentPlan;

    /**
     * Initialises the adapter
     *
     * @param context            Context of the enclosing activity
     * @param containerSlotsList List of the container slots to be displayed
     */
    public ContainerSlotsAdapter(Context context, List<ContainerSlot> containerSlotsList, List<Event> containerEvents, Plan currentPlan) {
        // The layout resource passed to the superclass is 0 because getView inflates its own
        // layout; the same list instance backs both the superclass and getItemCount.
        super(context, 0, containerSlotsList);
        this.containerSlotsList = containerSlotsList;
        this.containerEvents = containerEvents;
        this.currentPlan = currentPlan;
        ((OneApplication) context.getApplicationContext()).getDbComponent().inject(this);
    }

    /**
     * Reuses convertView when given, but builds a new holder, and so repeats the view lookups, on
     * every call. Text, visibility and alpha are set on each path below, so a recycled row does
     * not carry values over from its previous slot.
     */
    @Override public View getView(int position, @Nullable View convertView, ViewGroup parent) {
        ContainerSlot containerSlot = getItem(position);
        ContainersViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.containers_list_item, parent, false);
        }
        viewHolder = new ContainersViewHolder(convertView);
        // Initialises the data needed based on container slot info
        DataMaster dataMaster = new DataMaster(daoSession);
        long planContentType = dataMaster.getPlanContentType(StateManager.getInstance().getCurrentPlanId());
        int contentCategoryId = dataMaster.getContentTypeCategoryId(containerSlot);
        viewHolder.contentTypeIcon.setImageResource(ContentIconMapping.getContentIcon(contentCategoryId));

        viewHolder.containerSlotName.setText(containerSlot.getName());
        // Takes the first container type returned for the slot's type ID; an empty result would
        // throw here.
        String containerTypeName = dataMaster.getContainerTypeById(containerSlot.getType()).get(0).getName();
        viewHolder.containerTypeName.setText(containerTypeName);

        // Cleared first so a recycled row keeps no stale value. If both values are set, the
        // customer key wins because it is written second.
        viewHolder.containerSerialOrKey.setText("");
        if (containerSlot.getSerial() != null) {
            viewHolder.containerSerialOrKey.setText(containerSlot.getSerial());
        }
        if (containerSlot.getCustomerKey() != null) {
            viewHolder.containerSerialOrKey.setText(containerSlot.getCustomerKey());
        }

        viewHolder.fillLevelbar.setVisibility(View.GONE);
        viewHolder.fillLevelNumber.setVisibility(View.GONE);
        // Checks if this container has a sensor, if not display text
        // saying that it's not a smart container
        if (containerSlot.getHasSensor()) {
            viewHolder.containerSlotNoSensorText.setVisibility(View.GONE);
            viewHolder.fillLevelbar.setVisibility(View.VISIBLE);
            viewHolder.fillLevelNumber.setVisibility(View.VISIBLE);
            // The bar gets the fill level cut to an int by intValue, while the text shows the
            // value's own string form followed by a percent sign.
            viewHolder.fillLevelbar.setProgress(containerSlot.getFillLevel().intValue());
            viewHolder.fillLevelNumber.setText(containerSlot.getFillLevel() + "%");
        } else {
            viewHolder.containerSlotNoSensorText.setVisibility(View.VISIBLE);
            viewHolder.fillLevelbar.setVisibility(View.INVISIBLE);
            viewHolder.fillLevelNumber.setVisibility(View.INVISIBLE);
        }
        // The event-based markers are set to visible or gone here. The slot's own collected and
        // problem flags further down can only turn them on, so the icon shows if either source
        // says so.
        if (containerHasProblem(containerSlot.getContainerId())) {
            viewHolder.containerProblemIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.containerProblemIcon.setVisibility(View.GONE);
        }

        if (containerIsCollected(containerSlot.getContainerId())) {
            viewHolder.containerCollectedIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.containerCollectedIcon.setVisibility(View.GONE);
        }

        // If the container slot content type is the same as content
        // type of the selected plan, make the views opaque to indicate availability.
        if (containerSlot.getContentType() == planContentType) {
            // Opaque when the slot's content type equals the current plan's; the no-sensor text
            // stays at 0.75 so it reads as secondary.
            viewHolder.containerTypeName.setAlpha(1.0f);
            viewHolder.containerSlotName.setAlpha(1.0f);
            viewHolder.containerSerialOrKey.setAlpha(1.0f);
            viewHolder.fillLevelbar.setAlpha(1.0f);
            viewHolder.fillLevelNumber.setAlpha(1.0f);
            viewHolder.contentTypeIcon.setAlpha(1.0f);
            viewHolder.containerSlotNoSensorText.setAlpha(0.75f);
        } else { // if not, fade them out.
            // Everything is faded to 0.3, including the no-sensor text.
            viewHolder.containerTypeName.setAlpha(0.3f);
            viewHolder.containerSlotName.setAlpha(0.3f);
            viewHolder.containerSerialOrKey.setAlpha(0.3f);
            viewHolder.fillLevelbar.setAlpha(0.3f);
            viewHolder.fillLevelNumber.setAlpha(0.3f);
            viewHolder.contentTypeIcon.setAlpha(0.3f);
            viewHolder.containerSlotNoSensorText.setAlpha(0.3f);
        }

        // Flush the event info to the plan execution container views
        if (containerSlot.getCollected()) {
            viewHolder.containerCollectedIcon.setVisibility(View.VISIBLE);
        }
        if (containerSlot.getProblem()) {
            viewHolder.containerProblemIcon.setVisibility(View.VISIBLE);
        }

        // The action icon is shown only while a plan is executing.
        if (StateManager.getInstance().isPlanExecuting()) {
            viewHolder.containerActionIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.containerActionIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Linear scan of the events for this container that returns true at the first "done" event;
     * with no events, every container reads as not collected. Putting the constant first in equals
     * tolerates a null event type.
     */
    private boolean containerIsCollected(long containerId) {
        for (Event e : containerEvents) {
            if (e.getContainerId().equals(containerId)) {
                if ("done".equals(e.getEventType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same scan as containerIsCollected, but it looks for a "report" event.
     */
    private boolean containerHasProblem(long containerId) {
        for (Event e : containerEvents) {
            if (e.getContainerId().equals(containerId)) {
                if ("report".equals(e.getEventType())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Size of the list given to the constructor, which is the same list the superclass counts.
     */
    public int getItemCount() {
        return containerSlotsList.size();
    }

    /**
     * Container views populated from the container slot list.
     */
    public static class ContainersViewHolder {
        /**
         * Filled by the generated binding when the constructor calls ButterKnife.bind; the fields
         * are package-private so that class can assign them.
         */
        @BindView(R.id.container_type_name) TextView containerTypeName;
        @BindView(R.id.container_slot_name) TextView containerSlotName;
        @BindView(R.id.container_serial_number) TextView containerSerialOrKey;
        @BindView(R.id.container_no_sensor_text) TextView containerSlotNoSensorText;
        @BindView(R.id.container_fill_level) ProgressBar fillLevelbar;
        @BindView(R.id.container_fill_level_number) TextView fillLevelNumber;
        @BindView(R.id.container_content_type_icon) ImageView contentTypeIcon;
        @BindView(R.id.container_action_button) ImageView containerActionIcon;
        @BindView(R.id.container_collected_icon) ImageView containerCollectedIcon;
        @BindView(R.id.container_problem_icon) ImageView containerProblemIcon;

        public ContainersViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
