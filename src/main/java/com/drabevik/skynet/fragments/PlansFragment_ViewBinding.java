/*
 * Binds a PlansFragment to its inflated layout. The constructor looks up six views by id and
 * assigns them to the fragment's fields. It also sets click listeners on the recycler view and the
 * main menu button that call onRecyclerViewClick and onMainMenuButtonClick. unbind reverses this
 * by nulling the fields and removing both listeners, and it may run only once.
 */
package com.drabevik.skynet.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.drabevik.skynet.R;

public class PlansFragment_ViewBinding implements Unbinder {
  private PlansFragment target;

  /**
   * Holds the main menu button so unbind can remove its listener.
   */
  private View view7f0800ec;

  /**
   * Holds the recycler view for the same reason.
   */
  private View view7f08015f;

  @UiThread
  public PlansFragment_ViewBinding(final PlansFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.plans_list_refresh_parent, "field 'mPlansListParent'");
    target.mPlansListParent = Utils.castView(view, R.id.plans_list_refresh_parent, "field 'mPlansListParent'", SwipeRefreshLayout.class);
    // The recycler view is both a field and a click target, so one lookup feeds both; the
    // description names both uses in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.plans_recycler_view, "field 'mPlansRecyclerView' and method 'onRecyclerViewClick'");
    target.mPlansRecyclerView = Utils.castView(view, R.id.plans_recycler_view, "field 'mPlansRecyclerView'", RecyclerView.class);
    view7f08015f = view;
    // Ignores further clicks until the main thread runs the re-enable step posted by the first
    // click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __viewbutterknife__) {
        target.onRecyclerViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.plans_top_bar_date, "field 'dateToday'");
    target.dateToday = Utils.castView(view, R.id.plans_top_bar_date, "field 'dateToday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.main_menu_button, "field 'mainMenuButton' and method 'onMainMenuButtonClick'");
    target.mainMenuButton = Utils.castView(view, R.id.main_menu_button, "field 'mainMenuButton'", ImageView.class);
    view7f0800ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View __viewbutterknife__) {
        target.onMainMenuButtonClick();
      }
    });
    // findRequiredViewAsType does the lookup and the type check in one call, throwing if the view
    // is missing or of another type.
    target.userNameText = Utils.findRequiredViewAsType(source, R.id.welcome_name_text, "field 'userNameText'", TextView.class);
    target.welcomeTextRelative = Utils.findRequiredViewAsType(source, R.id.welcome_text_relative, "field 'welcomeTextRelative'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlansFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a repeated unbind fail at the check above.
    this.target = null;

    target.mPlansListParent = null;
    target.mPlansRecyclerView = null;
    target.dateToday = null;
    target.mainMenuButton = null;
    target.userNameText = null;
    target.welcomeTextRelative = null;

    view7f08015f.setOnClickListener(null);
    view7f08015f = null;
    view7f0800ec.setOnClickListener(null);
    view7f0800ec = null;
  }
}
