/*
 * Sets the daoSession field that PlanEndingFragment.onCreateView hands to DataMaster to count the
 * plan's done, skipped and undone sites. injectMembers, reached through an instance from create(),
 * rejects a null fragment first. The static injectDaoSession writes the field directly.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that assigns PlanEndingFragment.daoSession directly, so that field must not be
 * private.
 */
public final class PlanEndingFragment_MembersInjector implements MembersInjector<PlanEndingFragment> {
  private final Provider<DaoSession> daoSessionProvider;

  public PlanEndingFragment_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<PlanEndingFragment> create(Provider<DaoSession> daoSessionProvider) {
    return new PlanEndingFragment_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(PlanEndingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() on every call, so injecting the same fragment twice replaces its session with
    // whatever the provider returns then.
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(
      PlanEndingFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
