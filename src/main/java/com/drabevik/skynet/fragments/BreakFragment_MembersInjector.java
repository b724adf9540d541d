/*
 * Sets the daoSession field of a BreakFragment from a Provider. It does this either through an
 * instance made by create or through the static injectDaoSession. Each injection calls get on the
 * provider, so whether fragments share a session depends on the provider.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BreakFragment_MembersInjector implements MembersInjector<BreakFragment> {
  private final Provider<DaoSession> daoSessionProvider;

  public BreakFragment_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<BreakFragment> create(Provider<DaoSession> daoSessionProvider) {
    return new BreakFragment_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(BreakFragment instance) {
    // A null fragment fails at once here. The static injectDaoSession has no such check.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(
      BreakFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
