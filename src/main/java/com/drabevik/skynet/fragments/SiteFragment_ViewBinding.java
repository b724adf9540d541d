/*
 * Connects a SiteFragment to the views in its layout. The constructor looks up each required view
 * by id and stores it in a fragment field. For seven buttons it also attaches a debouncing click
 * listener that forwards to a handler method on the fragment. Those seven views are kept in this
 * object's own fields so that unbind can remove their listeners after the fragment's fields have
 * been cleared. unbind may run only once; a second call throws.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class SiteFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. It is set to null by the first unbind, which is how a
   * repeated unbind is detected.
   */
  private SiteFragment target;

  /**
   * These seven fields hold the views that get click listeners, in binding order: done, skipped,
   * report weight, close, change status, create report and navigate. unbind needs them because it
   * nulls the fragment's own fields before it removes the listeners.
   */
  private View view2131230778;

  private View view2131230780;

  private View view2131230776;

  private View view2131230777;

  private View view2131230786;

  private View view2131230816;

  private View view2131230779;

  /**
   * source is the root view that is searched. Each required lookup throws an IllegalStateException
   * whose message includes the description string if the id is absent or the view has the wrong
   * type, so the layout must contain every id used here.
   */
  @UiThread
  public SiteFragment_ViewBinding(final SiteFragment target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in one call.
    target.containerListView = Utils.findRequiredViewAsType(source, R.id.containers_list_view, "field 'containerListView'", ListView.class);
    // Clickable views are first fetched as a plain View so that one reference can be cast into the
    // field, kept for unbind and given the listener. The description names both the field and the
    // method, so a missing view is reported against both.
    view = Utils.findRequiredView(source, R.id.button_site_done, "field 'buttonSiteDone' and method 'onSiteDoneButtonClick'");
    target.buttonSiteDone = Utils.castView(view, R.id.button_site_done, "field 'buttonSiteDone'", Button.class);
    view2131230778 = view;
    // The debouncing listener ignores a rapid second tap on this or any other debounced button
    // until the first tap has been handled, so a double tap calls onSiteDoneButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSiteDoneButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_site_skipped, "field 'buttonSiteSkipped' and method 'onSiteSkippedButtonClick'");
    target.buttonSiteSkipped = Utils.castView(view, R.id.button_site_skipped, "field 'buttonSiteSkipped'", Button.class);
    view2131230780 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSiteSkippedButtonClick();
      }
    });
    // The report-weight button is routed to onMakeDumpButtonClick.
    view = Utils.findRequiredView(source, R.id.button_report_weight, "field 'buttonReportWeight' and method 'onMakeDumpButtonClick'");
    target.buttonReportWeight = Utils.castView(view, R.id.button_report_weight, "field 'buttonReportWeight'", Button.class);
    view2131230776 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMakeDumpButtonClick();
      }
    });
    // The close control is an ImageButton, so the cast uses ImageButton.class; a plain Button with
    // this id would fail the cast.
    view = Utils.findRequiredView(source, R.id.button_site_closed, "field 'sitePanelCloseButton' and method 'onSiteCloseButtonClick'");
    target.sitePanelCloseButton = Utils.castView(view, R.id.button_site_closed, "field 'sitePanelCloseButton'", ImageButton.class);
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSiteCloseButtonClick();
      }
    });
    // The views from here to reportButtonsBar are display-only: they are looked up and typed but
    // get no listener.
    target.siteContainersTitle = Utils.findRequiredViewAsType(source, R.id.site_containers_title, "field 'siteContainersTitle'", TextView.class);
    target.siteContainersNumber = Utils.findRequiredViewAsType(source, R.id.site_containers_number, "field 'siteContainersNumber'", TextView.class);
    target.siteName = Utils.findRequiredViewAsType(source, R.id.site_sitename, "field 'siteName'", TextView.class);
    target.siteAddress = Utils.findRequiredViewAsType(source, R.id.site_address, "field 'siteAddress'", TextView.class);
    target.siteNumber = Utils.findRequiredViewAsType(source, R.id.site_panel_site_number, "field 'siteNumber'", TextView.class);
    target.siteTypeIcon = Utils.findRequiredViewAsType(source, R.id.site_type_icon, "field 'siteTypeIcon'", ImageView.class);
    target.siteStatusBar = Utils.findRequiredViewAsType(source, R.id.site_status_bar, "field 'siteStatusBar'", RelativeLayout.class);
    target.siteStatusIcon = Utils.findRequiredViewAsType(source, R.id.site_status_icon, "field 'siteStatusIcon'", ImageView.class);
    target.siteStatusText = Utils.findRequiredViewAsType(source, R.id.site_status_text, "field 'siteStatusText'", TextView.class);
    target.reportButtonsBar = Utils.findRequiredViewAsType(source, R.id.report_buttons_bar, "field 'reportButtonsBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.change_status_button, "field 'changeStatusButton' and method 'onChangeStatusButtonClick'");
    target.changeStatusButton = Utils.castView(view, R.id.change_status_button, "field 'changeStatusButton'", Button.class);
    view2131230786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeStatusButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.create_report_button, "field 'createReportButton' and method 'onCreateReportButtonClick'");
    target.createReportButton = Utils.castView(view, R.id.create_report_button, "field 'createReportButton'", Button.class);
    view2131230816 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateReportButtonClick();
      }
    });
    // These four are display-only as well.
    target.siteReportReasonTitle = Utils.findRequiredViewAsType(source, R.id.site_report_reason_title, "field 'siteReportReasonTitle'", TextView.class);
    target.siteReportReasonText = Utils.findRequiredViewAsType(source, R.id.site_report_reason_text, "field 'siteReportReasonText'", TextView.class);
    target.siteDetailsBar = Utils.findRequiredViewAsType(source, R.id.site_details_bar, "field 'siteDetailsBar'", RelativeLayout.class);
    target.siteDetailsContent = Utils.findRequiredViewAsType(source, R.id.site_details_content, "field 'siteDetailsContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_site_navigate, "field 'navigateButton' and method 'onNavigateButtonClick'");
    target.navigateButton = Utils.castView(view, R.id.button_site_navigate, "field 'navigateButton'", Button.class);
    view2131230779 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigateButtonClick();
      }
    });
    // The last three views are display-only.
    target.panelClosingProgressBar = Utils.findRequiredViewAsType(source, R.id.site_panel_closing_progress, "field 'panelClosingProgressBar'", ProgressBar.class);
    target.siteReportThumbnail = Utils.findRequiredViewAsType(source, R.id.site_report_thumbnail, "field 'siteReportThumbnail'", ImageView.class);
    target.reportAndStatusChangeLayout = Utils.findRequiredViewAsType(source, R.id.report_and_change_status_layout, "field 'reportAndStatusChangeLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SiteFragment target = this.target;
    // The guard makes a second unbind fail loudly instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment fields drops its references to the old view hierarchy, so any later
    // access to these fields sees null.
    target.containerListView = null;
    target.buttonSiteDone = null;
    target.buttonSiteSkipped = null;
    target.buttonReportWeight = null;
    target.sitePanelCloseButton = null;
    target.siteContainersTitle = null;
    target.siteContainersNumber = null;
    target.siteName = null;
    target.siteAddress = null;
    target.siteNumber = null;
    target.siteTypeIcon = null;
    target.siteStatusBar = null;
    target.siteStatusIcon = null;
    target.siteStatusText = null;
    target.reportButtonsBar = null;
    target.changeStatusButton = null;
    target.createReportButton = null;
    target.siteReportReasonTitle = null;
    target.siteReportReasonText = null;
    target.siteDetailsBar = null;
    target.siteDetailsContent = null;
    target.navigateButton = null;
    target.panelClosingProgressBar = null;
    target.siteReportThumbnail = null;
    target.reportAndStatusChangeLayout = null;

    // Listeners are removed through the stored references because the fragment fields were already
    // nulled above. Each anonymous listener captures target, so removing them stops the views from
    // holding the fragment.
    view2131230778.setOnClickListener(null);
    view2131230778 = null;
    view2131230780.setOnClickListener(null);
    view2131230780 = null;
    view2131230776.setOnClickListener(null);
    view2131230776 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131230786.setOnClickListener(null);
    view2131230786 = null;
    view2131230816.setOnClickListener(null);
    view2131230816 = null;
    view2131230779.setOnClickListener(null);
    view2131230779 = null;
  }
}
