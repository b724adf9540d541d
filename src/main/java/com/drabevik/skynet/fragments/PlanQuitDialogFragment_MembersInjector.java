/*
 * Fills PlanQuitDialogFragment's daoSession field from a DaoSession provider, either through
 * injectMembers on an instance made by create or through the static injectDaoSession.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlanQuitDialogFragment_MembersInjector implements MembersInjector<PlanQuitDialogFragment> {
  private final Provider<DaoSession> daoSessionProvider;

  public PlanQuitDialogFragment_MembersInjector(Provider<DaoSession> daoSessionProvider) {    
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<PlanQuitDialogFragment> create(Provider<DaoSession> daoSessionProvider) {    return new PlanQuitDialogFragment_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(PlanQuitDialogFragment instance) {
    // A null target fails fast here instead of on the field write.
    if (instance == null) {      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is read on every call, so whether repeated injections share one session depends
    // on that provider.
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(PlanQuitDialogFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
