/*
 * Declares the singleton-scoped component that combines DbModule and LoaderModule and lists each
 * activity, fragment, adapter, dialog and loader type that can receive injected fields. Callers
 * build it with both modules, then pass each object to the matching inject overload before its
 * injected fields are read.
 */
package com.drabevik.skynet.dependency_injection.components;

import com.drabevik.skynet.activities.MainActivity;
import com.drabevik.skynet.adapters.ContainerSlotsAdapter;
import com.drabevik.skynet.adapters.FillLevelReportItemAdapter;
import com.drabevik.skynet.adapters.PlansAdapter;
import com.drabevik.skynet.dependency_injection.modules.DbModule;
import com.drabevik.skynet.dependency_injection.modules.LoaderModule;
import com.drabevik.skynet.fragments.BreakFragment;
import com.drabevik.skynet.fragments.FillLevelReportDialogFragment;
import com.drabevik.skynet.fragments.PlanDetailsDialogFragment;
import com.drabevik.skynet.fragments.PlanEndingFragment;
import com.drabevik.skynet.fragments.PlanFragment;
import com.drabevik.skynet.fragments.PlanQuitDialogFragment;
import com.drabevik.skynet.fragments.PlansFragment;
import com.drabevik.skynet.fragments.SiteFragment;
import com.drabevik.skynet.loaders.OneApiDataLoader;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The Singleton scope is what lets the Singleton-annotated provides methods in both modules share
 * one instance per component.
 */
@Singleton
@Component(
  modules = {
    DbModule.class, LoaderModule.class
  }
)
public interface DbComponent {
  void inject(MainActivity mainActivity);
  void inject(PlansFragment plansFragment);
  void inject(PlanFragment planFragment);
  void inject(SiteFragment siteFragment);

  // Adapters, dialogs and the OneApiDataLoader also receive fields, so each of them must be passed
  // here before those fields are used.
  void inject(PlansAdapter plansAdapter);
  void inject(FillLevelReportItemAdapter fillLevelReportItemAdapter);
  void inject(ContainerSlotsAdapter containerSlotsAdapter);
  void inject(FillLevelReportDialogFragment fillLevelReportDialogFragment);
  void inject(OneApiDataLoader oneApiDataLoader);
  void inject(BreakFragment breakFragment);
  void inject(PlanEndingFragment planEndingFragment);
  void inject(PlanQuitDialogFragment planQuitDialogFragment);
  void inject(PlanDetailsDialogFragment planDetailsDialogFragment);
}
