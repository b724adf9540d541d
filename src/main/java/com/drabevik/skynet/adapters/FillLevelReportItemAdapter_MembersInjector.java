/*
 * Sets the adapter's daoSession field from a Provider. This happens either through an instance
 * made by create and its injectMembers, or through the static injectDaoSession. Each call asks the
 * provider again for the session it assigns.
 */
package com.drabevik.skynet.adapters;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FillLevelReportItemAdapter_MembersInjector
    implements MembersInjector<FillLevelReportItemAdapter> {
  /**
   * Held for the injector's lifetime, and asked for a session on every injection.
   */
  private final Provider<DaoSession> daoSessionProvider;

  public FillLevelReportItemAdapter_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<FillLevelReportItemAdapter> create(
      Provider<DaoSession> daoSessionProvider) {
    return new FillLevelReportItemAdapter_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(FillLevelReportItemAdapter instance) {
    // A null adapter is rejected with a message here; the static injectDaoSession has no such
    // check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Writes the package-private field directly, which is why the injector lives in the adapter's
    // package.
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(
      FillLevelReportItemAdapter instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
