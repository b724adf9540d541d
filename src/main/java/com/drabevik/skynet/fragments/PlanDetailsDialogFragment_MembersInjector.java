/*
 * Fills the daoSession field of a PlanDetailsDialogFragment from a Provider. An instance made by
 * create() does this through injectMembers for the MembersInjector interface. The static
 * injectDaoSession does the same write without an injector instance.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that assigns PlanDetailsDialogFragment.daoSession directly, so that field must not be
 * private.
 */
public final class PlanDetailsDialogFragment_MembersInjector implements MembersInjector<PlanDetailsDialogFragment> {
  /**
   * Held rather than resolved: get() is called once per injection, not here, so the provider is
   * only asked when a fragment is injected.
   */
  private final Provider<DaoSession> daoSessionProvider;

  public PlanDetailsDialogFragment_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<PlanDetailsDialogFragment> create(Provider<DaoSession> daoSessionProvider) {
    return new PlanDetailsDialogFragment_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(PlanDetailsDialogFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  /**
   * Writes the field straight from the provider with no null test of instance, so a null instance
   * fails at the assignment itself.
   */
  public static void injectDaoSession(
      PlanDetailsDialogFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
