/*
 * Sets the daoSession field of a FillLevelReportDialogFragment from a Provider, through either an
 * instance made by create or the static injectDaoSession. A new value comes from the provider's
 * get on every injection.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FillLevelReportDialogFragment_MembersInjector
    implements MembersInjector<FillLevelReportDialogFragment> {
  private final Provider<DaoSession> daoSessionProvider;

  public FillLevelReportDialogFragment_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<FillLevelReportDialogFragment> create(
      Provider<DaoSession> daoSessionProvider) {
    return new FillLevelReportDialogFragment_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(FillLevelReportDialogFragment instance) {
    // A null fragment fails at once. The static path does not check for null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(
      FillLevelReportDialogFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
