/*
 * Fills each view field of the fill-level report row holder from the row view, and clears those
 * fields again on unbind. The constructor looks up all twelve ids under the given source view with
 * Utils.findRequiredViewAsType. That call fails when an id is missing or the view has another
 * type, and the quoted field name appears in its error message. The binding keeps the holder in
 * target until unbind. unbind nulls target and then every view field of the holder. It may run
 * only once.
 */
package com.drabevik.skynet.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class FillLevelReportItemAdapter$FillLevelReportItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; a null value marks the bindings as already
   * cleared.
   */
  private FillLevelReportItemAdapter.FillLevelReportItemViewHolder target;

  @UiThread
  public FillLevelReportItemAdapter$FillLevelReportItemViewHolder_ViewBinding(FillLevelReportItemAdapter.FillLevelReportItemViewHolder target,
      View source) {
    // The holder is stored before the lookups, so unbind can later reach the same object whose
    // fields are filled below.
    this.target = target;

    // Each line assigns one holder field; the id here and the type class must match the layout, or
    // the lookup throws instead of leaving a null field.
    target.slotName = Utils.findRequiredViewAsType(source, R.id.fillLevelReportSlotName, "field 'slotName'", TextView.class);
    target.slotContainerModel = Utils.findRequiredViewAsType(source, R.id.fillLevelReportContainerModel, "field 'slotContainerModel'", TextView.class);
    target.slotSerialOrKey = Utils.findRequiredViewAsType(source, R.id.fillLevelReportContainerSerial, "field 'slotSerialOrKey'", TextView.class);
    target.slotHasSensor = Utils.findRequiredViewAsType(source, R.id.fillLevelReportContainerHasSensorText, "field 'slotHasSensor'", TextView.class);
    target.contentTypeIcon = Utils.findRequiredViewAsType(source, R.id.container_content_type_icon, "field 'contentTypeIcon'", ImageView.class);
    target.normalSeekbar = Utils.findRequiredViewAsType(source, R.id.fillLevelNormalSeekbar, "field 'normalSeekbar'", SeekBar.class);
    target.overfillSeekbar = Utils.findRequiredViewAsType(source, R.id.fillLevelOverfillSeekbar, "field 'overfillSeekbar'", SeekBar.class);
    target.disabledSeekbar = Utils.findRequiredViewAsType(source, R.id.fillLevelDisabledSeekbar, "field 'disabledSeekbar'", SeekBar.class);
    target.seekbarValueText = Utils.findRequiredViewAsType(source, R.id.seekbarValue, "field 'seekbarValueText'", TextView.class);
    target.checkboxesWrapper = Utils.findRequiredViewAsType(source, R.id.fillLevelReportCheckboxes, "field 'checkboxesWrapper'", RelativeLayout.class);
    target.overfillCheckbox = Utils.findRequiredViewAsType(source, R.id.overfillCheckbox, "field 'overfillCheckbox'", CheckBox.class);
    target.collectedCheckbox = Utils.findRequiredViewAsType(source, R.id.collectedCheckbox, "field 'collectedCheckbox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local, so the holder stays reachable after this.target is cleared two
    // lines below.
    FillLevelReportItemAdapter.FillLevelReportItemViewHolder target = this.target;
    // A second unbind, or one after the field was cleared, ends here rather than nulling fields of
    // a holder that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve fields are released, so the holder keeps no references to the row's views.
    target.slotName = null;
    target.slotContainerModel = null;
    target.slotSerialOrKey = null;
    target.slotHasSensor = null;
    target.contentTypeIcon = null;
    target.normalSeekbar = null;
    target.overfillSeekbar = null;
    target.disabledSeekbar = null;
    target.seekbarValueText = null;
    target.checkboxesWrapper = null;
    target.overfillCheckbox = null;
    target.collectedCheckbox = null;
  }
}
