/*
 * Sets PlansAdapter's daoSession field from a Provider, either through an injector instance or
 * through the static helper. Each call asks the provider again with get(). injectMembers rejects a
 * null adapter with a NullPointerException, while injectDaoSession has no such check.
 */
package com.drabevik.skynet.adapters;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlansAdapter_MembersInjector implements MembersInjector<PlansAdapter> {
  private final Provider<DaoSession> daoSessionProvider;

  public PlansAdapter_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<PlansAdapter> create(Provider<DaoSession> daoSessionProvider) {
    return new PlansAdapter_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(PlansAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(PlansAdapter instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
