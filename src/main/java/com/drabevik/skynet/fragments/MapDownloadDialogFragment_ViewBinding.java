/*
 * Wires the cancel and confirm image buttons of a MapDownloadDialogFragment view to its fields and
 * to its onCancel and onConfirm handlers, and undoes this in unbind. The constructor runs on the
 * UI thread with the inflated view, and unbind may run only once.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class MapDownloadDialogFragment_ViewBinding implements Unbinder {
  private MapDownloadDialogFragment target;

  private View cancelButton;

  private View confirmButton;

  @UiThread
  public MapDownloadDialogFragment_ViewBinding(final MapDownloadDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.map_download_cancel_button, "field 'cancelMapDownloadButton' and method 'onCancel'");
    target.cancelMapDownloadButton = Utils.castView(view, R.id.map_download_cancel_button, "field 'cancelMapDownloadButton'", ImageButton.class);
    cancelButton = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_download_confirm_button, "field 'confirmMapDownloadButton' and method 'onConfirm'");
    target.confirmMapDownloadButton = Utils.castView(view, R.id.map_download_confirm_button, "field 'confirmMapDownloadButton'", ImageButton.class);
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapDownloadDialogFragment target = this.target;
    // Nulling target first makes a second unbind throw. Clearing the fields and listeners then
    // drops the references between the views and the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelMapDownloadButton = null;
    target.confirmMapDownloadButton = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    confirmButton.setOnClickListener(null);
    confirmButton = null;
  }
}
