/*
 * Supplies a PlanFragment with its DaoSession. The provider given at creation is asked for a
 * session on each injection and the result is written straight into the fragment's package-visible
 * field, which PlanFragment.onCreate triggers through the application's database component.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanFragment_MembersInjector implements MembersInjector<PlanFragment> {
  private final Provider<DaoSession> daoSessionProvider;

  public PlanFragment_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<PlanFragment> create(Provider<DaoSession> daoSessionProvider) {
    return new PlanFragment_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(PlanFragment instance) {
    // A null fragment is rejected here; the static injectDaoSession below has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(
      PlanFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
