/*
 * Shows one row per container slot for a fill-level report and lets the user set a manual level
 * and mark slots as collected. Slots with a sensor get a read-only bar and disabled checkboxes.
 * Other slots get a normal bar for 0 to 100 and an overfill bar for levels above 100, both snapped
 * to steps of 5. The bar and checkbox listeners write straight into the ContainerSlot objects and
 * into containerSlotsToReport, which the caller reads back through getContainerSlotsForReport.
 * addAll must run before any row is bound, since only addAll creates that list and
 * onBindViewHolder reads it. daoSession is injected in onCreateViewHolder, so it is set before the
 * first bind uses it.
 */
package com.drabevik.skynet.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabevik.skynet.R;
import com.drabevik.skynet.applications.OneApplication;
import com.drabevik.skynet.databaseHandlers.DataMaster;
import com.drabevik.skynet.db.models.ContainerSlot;
import com.drabevik.skynet.db.models.ContainerType;
import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.helpers.ContentIconMapping;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

public class FillLevelReportItemAdapter extends RecyclerView.Adapter<FillLevelReportItemAdapter.FillLevelReportItemViewHolder> {
    /**
     * Filled through the application's db component each time a holder is created; each bind wraps
     * it in a new DataMaster.
     */
    @Nullable @Inject DaoSession daoSession;

    /**
     * The caller's own list object, not a copy; clear and addAll change it in place.
     */
    List<ContainerSlot> fillLevelReportItemList;
    /**
     * Null until addAll runs. It holds the sensorless slots currently marked as collected, and the
     * collected checkbox listener adds and removes entries.
     */
    List<ContainerSlot> containerSlotsToReport;

    /**
     * Overwritten with the parent's context every time a holder is created.
     */
    Context mContext;

    // public class for containing references to the view
    static public class FillLevelReportItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fillLevelReportSlotName) TextView slotName;
        @BindView(R.id.fillLevelReportContainerModel) TextView slotContainerModel;
        @BindView(R.id.fillLevelReportContainerSerial) TextView slotSerialOrKey;
        @BindView(R.id.fillLevelReportContainerHasSensorText) TextView slotHasSensor;
        @BindView(R.id.container_content_type_icon) ImageView contentTypeIcon;
        @BindView(R.id.fillLevelNormalSeekbar) SeekBar normalSeekbar;
        @BindView(R.id.fillLevelOverfillSeekbar) SeekBar overfillSeekbar;
        @BindView(R.id.fillLevelDisabledSeekbar) SeekBar disabledSeekbar;
        @BindView(R.id.seekbarValue) TextView seekbarValueText;
        @BindView(R.id.fillLevelReportCheckboxes) RelativeLayout checkboxesWrapper;
        @BindView(R.id.overfillCheckbox) CheckBox overfillCheckbox;
        @BindView(R.id.collectedCheckbox) CheckBox collectedCheckbox;

        public FillLevelReportItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the given list by reference, so later changes by either side show up in both.
     */
    public FillLevelReportItemAdapter(List<ContainerSlot> fillLevelReportItemList) {
        this.fillLevelReportItemList = fillLevelReportItemList;
    }

    @Override
    public FillLevelReportItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView adds the row view to the parent itself.
        View itemView = inflater.inflate(R.layout.fill_level_report_item, parent, false);
        // The injection below runs for every created holder and sets daoSession again each time.
        mContext = parent.getContext();
        ((OneApplication) mContext.getApplicationContext()).getDbComponent().inject(FillLevelReportItemAdapter.this);
        // Return a new holder instance
        return new FillLevelReportItemViewHolder(itemView);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final FillLevelReportItemViewHolder holder, int position) {
        // Guards the get below when the list is empty.
        if (fillLevelReportItemList.size() < 1) {
            return;
        }
        final ContainerSlot cs = fillLevelReportItemList.get(position);
        DataMaster dm = new DataMaster(daoSession);
        // The content category id picks the row icon through ContentIconMapping.
        int containerTypeCategoryId = dm.getContentTypeCategoryId(cs);
        holder.contentTypeIcon.setImageResource(ContentIconMapping.getContentIcon(containerTypeCategoryId));
        // Takes the first container type returned for the slot's type id, and its name becomes the
        // model text.
        ContainerType containerType = dm.getContainerTypeById(cs.getType()).get(0);
        String cModel = containerType.getName();

        holder.slotName.setText(cs.getName());
        holder.slotContainerModel.setText(cModel);

        // Clears old text from a recycled row first. When a slot has both values, the customer key
        // is set last and wins: serial "A1" with key "K9" shows "K9".
        holder.slotSerialOrKey.setText("");
        if(cs.getSerial()!=null)
            holder.slotSerialOrKey.setText(cs.getSerial());
        if (cs.getCustomerKey()!=null)
            holder.slotSerialOrKey.setText(cs.getCustomerKey());

        boolean hasSensor = cs.getHasSensor();
        // The holder may be recycled: the listeners of its previous slot go before any of its
        // views is set for this slot, and the checkboxes show this slot's own state.
        holder.normalSeekbar.setOnSeekBarChangeListener(null);
        holder.overfillSeekbar.setOnSeekBarChangeListener(null);
        holder.collectedCheckbox.setOnCheckedChangeListener(null);
        holder.overfillCheckbox.setOnCheckedChangeListener(null);
        // Only sensorless slots can be in overfill state. A level of 120 gives true, and the
        // overfill bar then gets progress 20; 100 gives false.
        boolean overfill = !hasSensor && cs.getFillLevel() > 100;
        // Sensor slots always show as collected. Other slots are checked only when the report list
        // contains them, which depends on ContainerSlot equality.
        holder.collectedCheckbox.setChecked(hasSensor || containerSlotsToReport.contains(cs));
        holder.overfillCheckbox.setChecked(overfill);
        holder.normalSeekbar.incrementProgressBy(5);
        holder.overfillSeekbar.incrementProgressBy(5);

        // Sensor branch: the measured level is only displayed, on a separate bar that cannot be
        // dragged.
        if (hasSensor) {
            holder.slotHasSensor.setVisibility(View.VISIBLE);
            final int fillLevel = cs.getFillLevel();
            holder.disabledSeekbar.setProgress(fillLevel);
            holder.disabledSeekbar.setVisibility(View.VISIBLE);
            holder.disabledSeekbar.setEnabled(false);
            // mutate gives this bar its own thumb drawable, so setting alpha 0 hides only this
            // thumb and not the thumbs of other bars that share the drawable's state.
            holder.disabledSeekbar.getThumb().mutate().setAlpha(0);
            holder.normalSeekbar.setVisibility(View.GONE);
            holder.overfillSeekbar.setVisibility(View.GONE);
            holder.seekbarValueText.setText(fillLevel + " %");
            // The normal bar and both checkboxes are disabled because a recycled holder may still
            // have them enabled from a sensorless slot.
            holder.normalSeekbar.setEnabled(false);
            holder.collectedCheckbox.setEnabled(false);
            holder.overfillCheckbox.setEnabled(false);
        } else {
            holder.slotHasSensor.setVisibility(View.GONE);
            holder.disabledSeekbar.setVisibility(View.GONE);
            // Exactly one of the two manual bars is visible, chosen by the overfill flag computed
            // above.
            holder.normalSeekbar.setVisibility(overfill ? View.GONE : View.VISIBLE);
            holder.overfillSeekbar.setVisibility(overfill ? View.VISIBLE : View.GONE);
            holder.normalSeekbar.setEnabled(true);
            holder.collectedCheckbox.setEnabled(true);
            holder.overfillCheckbox.setEnabled(true);
            // The bars show the slot's own level, so a slot the user never touches still
            // reports the displayed value, and a recycled bar does not overwrite it.
            holder.normalSeekbar.setProgress(cs.getFillLevel());
            // The overfill bar's scale starts at 100: a level of 130 gives progress 30. A level at
            // or below 100 gives zero or less, which SeekBar clamps to its minimum.
            holder.overfillSeekbar.setProgress(cs.getFillLevel() - 100);
            holder.seekbarValueText.setText(cs.getFillLevel() + " %");
            // The listener is attached only after setProgress, so setting the bound value does not
            // fire onProgressChanged and snap the slot's level.
            holder.normalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Integer division snaps down to a step of 5: progress 47 gives 45, which
                    // becomes both the label and the slot's level.
                    int fillLevel = progress / 5 * 5;
                    holder.seekbarValueText.setText(fillLevel + " %");
                    cs.setFillLevel(fillLevel);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            holder.overfillSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The level is 100 plus the snapped progress: progress 23 becomes 120.
                    int fillLevel = 100 + (progress / 5 * 5);
                    holder.seekbarValueText.setText(fillLevel + " %");
                    cs.setFillLevel(fillLevel);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            // Unchecking removes every entry with the same id as this slot, through the iterator
            // so removal inside the loop is allowed. Checking adds the slot only when it has no
            // sensor.
            holder.collectedCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->  {
                if (!isChecked) {
                    Iterator<ContainerSlot> i = containerSlotsToReport.iterator();
                    while (i.hasNext()) {
                        ContainerSlot s = i.next();
                        if (s.getId() == cs.getId()) {
                            i.remove();
                        }
                    }
                }
                else if (!cs.getHasSensor())
                    containerSlotsToReport.add(cs);
            });

            // Checking shows the overfill bar and records 100 plus its snapped progress.
            // Unchecking restores the normal bar, its label and its snapped level.
            holder.overfillCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    holder.normalSeekbar.setVisibility(View.GONE);
                    holder.overfillSeekbar.setVisibility(View.VISIBLE);
                    // Uses the overfill bar's current progress: 12 snaps to 10, which records 110.
                    int progressPercentage = (holder.overfillSeekbar.getProgress()/5*5) + 100;
                    cs.setFillLevel(progressPercentage);
                    holder.seekbarValueText.setText(progressPercentage + " %");
                }
                else {
                    holder.normalSeekbar.setVisibility(View.VISIBLE);
                    holder.overfillSeekbar.setVisibility(View.GONE);
                    // The normal bar keeps its own progress, so unchecking restores the level the
                    // user had before, snapped to a step of 5.
                    int progressPercentage = (holder.normalSeekbar.getProgress()/5*5);
                    cs.setFillLevel(progressPercentage);
                    holder.seekbarValueText.setText(progressPercentage + " %");
                }
            });
        }
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Each slot in the shared list is one row; an empty list gives no rows.
        return fillLevelReportItemList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Only passes the call on to the base adapter.
        super.onAttachedToRecyclerView(recyclerView);
    }

    public void clear() {
        // Empties the shared list but leaves containerSlotsToReport as it was until the next
        // addAll.
        fillLevelReportItemList.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<ContainerSlot> snapshotSlots) {
        // Appends to the existing rows but replaces the report list with only the new sensorless
        // slots. For example, after clear, adding three slots of which one has a sensor leaves two
        // slots to report.
        fillLevelReportItemList.addAll(snapshotSlots);
        containerSlotsToReport = new ArrayList<>();
        for (ContainerSlot slot: snapshotSlots)
            if (!slot.getHasSensor())
                containerSlotsToReport.add(slot);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list and not a copy, so later checkbox changes show up in it. It is null
     * before the first addAll.
     */
    public List<ContainerSlot> getContainerSlotsForReport() {
        return containerSlotsToReport;
    }
}
