/*
 * Fills SiteFragment's daoSession field from a DaoSession Provider, either through an injector
 * built by create() or through the static injectDaoSession helper, asking the provider once per
 * call.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SiteFragment_MembersInjector implements MembersInjector<SiteFragment> {
  private final Provider<DaoSession> daoSessionProvider;

  public SiteFragment_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<SiteFragment> create(Provider<DaoSession> daoSessionProvider) {
    return new SiteFragment_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(SiteFragment instance) {
    // A null target is rejected before the provider is asked, so no DaoSession is fetched for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  /**
   * Makes the same assignment with a provider passed in per call instead of a stored one.
   */
  public static void injectDaoSession(
      SiteFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
