/*
 * Connects a MainActivity's view fields and click handlers to the views of its layout, and later
 * disconnects them. The constructor looks up each view by resource id under the given root and
 * assigns it to a field of the activity; for six buttons it also attaches a click listener that
 * forwards to an activity method, and it ends by reading two strings from resources. It keeps the
 * activity and the six clicked views, which unbind() uses to clear every field and listener.
 * unbind() may run once per binding; a second call throws.
 */
package com.drabevik.skynet.activities;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;
import com.drabevik.skynet.customLayouts.CustomDrawerLayout;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); a null here marks the binding as already
   * unbound.
   */
  private MainActivity target;

  /**
   * The clickable views are kept apart from the activity's fields because three of them have no
   * activity field, and unbind() still needs every one of them to remove its listener.
   */
  private View centerButtonView;

  private View trafficButtonView;

  private View themeSwitchButtonView;

  private View naviStopButtonView;

  private View mapNotificationShowDialogButtonView;

  private View mapUpdateButtonView;

  /**
   * Binds against the window's decor view, so every id is looked up in the whole window content;
   * the activity's content view must already be set, or the lookups fail.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is missing under source or, for the typed variants, if the view
   * is of another class; the quoted text names the field or method in that error. Lookups run in
   * this order, so a failure stops binding partway with earlier fields already set.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.sliding_drawer_layout, "field 'mDrawerLayout'", CustomDrawerLayout.class);
    target.mapFrameLayout = Utils.findRequiredViewAsType(source, R.id.map_frame, "field 'mapFrameLayout'", RelativeLayout.class);
    target.mapActual = Utils.findRequiredViewAsType(source, R.id.map_actual, "field 'mapActual'", LinearLayout.class);
    // Looked up as a plain View first so the same reference can be cast into the field and also
    // kept in centerButtonView for unbind().
    view = Utils.findRequiredView(source, R.id.center_map_button, "field 'centerButton' and method 'onCenterClick'");
    target.centerButton = Utils.castView(view, R.id.center_map_button, "field 'centerButton'", FloatingActionButton.class);
    centerButtonView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the view has
    // run, so a quick double tap reaches onCenterClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCenterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_traffic_button, "field 'trafficButton' and method 'onTrafficClick'");
    target.trafficButton = Utils.castView(view, R.id.show_traffic_button, "field 'trafficButton'", FloatingActionButton.class);
    trafficButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTrafficClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.theme_switch_button, "field 'themeSwitchButton' and method 'switchTheme'");
    target.themeSwitchButton = Utils.castView(view, R.id.theme_switch_button, "field 'themeSwitchButton'", FloatingActionButton.class);
    themeSwitchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.switchTheme();
      }
    });
    // From here the navigation and progress views are only assigned to fields, with no listener
    // attached.
    target.navigationHub = Utils.findRequiredViewAsType(source, R.id.navi_instructions_layout, "field 'navigationHub'", RelativeLayout.class);
    target.nextManeuverIcon = Utils.findRequiredViewAsType(source, R.id.navi_next_maneuver_icon, "field 'nextManeuverIcon'", ImageView.class);
    target.nextRoadName = Utils.findRequiredViewAsType(source, R.id.navi_text_next_road_name, "field 'nextRoadName'", TextView.class);
    target.distanceToNextManeuver = Utils.findRequiredViewAsType(source, R.id.distance_to_next_maneuver, "field 'distanceToNextManeuver'", TextView.class);
    target.navigationEta = Utils.findRequiredViewAsType(source, R.id.navi_eta_to_destination, "field 'navigationEta'", TextView.class);
    target.naviDistanceToDestination = Utils.findRequiredViewAsType(source, R.id.navi_distance_to_destination, "field 'naviDistanceToDestination'", TextView.class);
    target.naviDurationToDestination = Utils.findRequiredViewAsType(source, R.id.navi_duration_to_destination, "field 'naviDurationToDestination'", TextView.class);
    target.naviWarningIcon = Utils.findRequiredViewAsType(source, R.id.navi_warning_icon, "field 'naviWarningIcon'", ImageView.class);
    target.naviWarningText = Utils.findRequiredViewAsType(source, R.id.navi_warning_text, "field 'naviWarningText'", TextView.class);
    target.mapProgressRelative = Utils.findRequiredViewAsType(source, R.id.map_progress_relative_layout, "field 'mapProgressRelative'", RelativeLayout.class);
    target.mapProgressTitle = Utils.findRequiredViewAsType(source, R.id.map_progress_bar_title, "field 'mapProgressTitle'", TextView.class);
    target.mapProgressBar = Utils.findRequiredViewAsType(source, R.id.map_progress_bar, "field 'mapProgressBar'", ProgressBar.class);
    target.mapProgressBarValue = Utils.findRequiredViewAsType(source, R.id.map_progress_bar_value_text, "field 'mapProgressBarValue'", TextView.class);
    target.voiceProgressRelative = Utils.findRequiredViewAsType(source, R.id.voice_progress_relative_layout, "field 'voiceProgressRelative'", RelativeLayout.class);
    target.voiceProgressTitle = Utils.findRequiredViewAsType(source, R.id.voice_progress_bar_title, "field 'voiceProgressTitle'", TextView.class);
    target.voiceProgressBar = Utils.findRequiredViewAsType(source, R.id.voice_progress_bar, "field 'voiceProgressBar'", ProgressBar.class);
    target.voiceProgressBarValue = Utils.findRequiredViewAsType(source, R.id.voice_progress_bar_value_text, "field 'voiceProgressBarValue'", TextView.class);
    target.dbRefreshProgressRelative = Utils.findRequiredViewAsType(source, R.id.db_refresh_progress_relative_layout, "field 'dbRefreshProgressRelative'", RelativeLayout.class);
    target.dbRefreshProgressBar = Utils.findRequiredViewAsType(source, R.id.db_refresh_progress_bar, "field 'dbRefreshProgressBar'", ProgressBar.class);
    target.dbRefreshProgressTitle = Utils.findRequiredViewAsType(source, R.id.db_refresh_progress_bar_title, "field 'dbRefreshProgressTitle'", TextView.class);
    target.dbRefreshProgressBarValue = Utils.findRequiredViewAsType(source, R.id.db_refresh_progress_bar_value_text, "field 'dbRefreshProgressBarValue'", TextView.class);
    target.routingProgressRelative = Utils.findRequiredViewAsType(source, R.id.routing_progress_relative_layout, "field 'routingProgressRelative'", RelativeLayout.class);
    target.routingProgressBar = Utils.findRequiredViewAsType(source, R.id.routing_progress_bar, "field 'routingProgressBar'", ProgressBar.class);
    target.routingProgressText = Utils.findRequiredViewAsType(source, R.id.routing_progress_bar_title, "field 'routingProgressText'", TextView.class);
    target.mapNotificationRelative = Utils.findRequiredViewAsType(source, R.id.map_notification_relative, "field 'mapNotificationRelative'", RelativeLayout.class);
    target.mapUpdateRelative = Utils.findRequiredViewAsType(source, R.id.map_update_relative, "field 'mapUpdateRelative'", RelativeLayout.class);
    target.offlineNotificationRelative = Utils.findRequiredViewAsType(source, R.id.offline_notification_relative, "field 'offlineNotificationRelative'", RelativeLayout.class);
    // This button is bound only for its click handler: no activity field receives it, so
    // naviStopButtonView is the only reference this binding keeps to it.
    view = Utils.findRequiredView(source, R.id.navi_stop_button, "method 'stopNavigation'");
    naviStopButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.stopNavigation();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_notification_show_dialog_button, "method 'onShowMoreInfo'");
    mapNotificationShowDialogButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onShowMoreInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_update_button, "method 'onMapUpdateClicked'");
    mapUpdateButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMapUpdateClicked();
      }
    });

    // The two progress value strings are read once from the resources of source's context and
    // stored in the activity as plain strings.
    Resources res = source.getContext().getResources();
    target.mapDownloadProgressValue = res.getString(R.string.map_download_progress_value);
    target.voiceDownloadProgressValue = res.getString(R.string.voice_download_progress_value);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field cleared before the view fields are nulled, so
    // the binding counts as unbound from the start of this method.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field leaves the activity holding no view from this layout, so the views
    // can be collected even if the activity object lives on.
    target.mDrawerLayout = null;
    target.mapFrameLayout = null;
    target.mapActual = null;
    target.centerButton = null;
    target.trafficButton = null;
    target.themeSwitchButton = null;
    target.navigationHub = null;
    target.nextManeuverIcon = null;
    target.nextRoadName = null;
    target.distanceToNextManeuver = null;
    target.navigationEta = null;
    target.naviDistanceToDestination = null;
    target.naviDurationToDestination = null;
    target.naviWarningIcon = null;
    target.naviWarningText = null;
    target.mapProgressRelative = null;
    target.mapProgressTitle = null;
    target.mapProgressBar = null;
    target.mapProgressBarValue = null;
    target.voiceProgressRelative = null;
    target.voiceProgressTitle = null;
    target.voiceProgressBar = null;
    target.voiceProgressBarValue = null;
    target.dbRefreshProgressRelative = null;
    target.dbRefreshProgressBar = null;
    target.dbRefreshProgressTitle = null;
    target.dbRefreshProgressBarValue = null;
    target.routingProgressRelative = null;
    target.routingProgressBar = null;
    target.routingProgressText = null;
    target.mapNotificationRelative = null;
    target.mapUpdateRelative = null;
    target.offlineNotificationRelative = null;

    // Removing the listeners breaks the link from each view back to the activity, since every
    // anonymous listener captured target; the stored view reference is then dropped as well.
    centerButtonView.setOnClickListener(null);
    centerButtonView = null;
    trafficButtonView.setOnClickListener(null);
    trafficButtonView = null;
    themeSwitchButtonView.setOnClickListener(null);
    themeSwitchButtonView = null;
    naviStopButtonView.setOnClickListener(null);
    naviStopButtonView = null;
    mapNotificationShowDialogButtonView.setOnClickListener(null);
    mapNotificationShowDialogButtonView = null;
    mapUpdateButtonView.setOnClickListener(null);
    mapUpdateButtonView = null;
  }
}
