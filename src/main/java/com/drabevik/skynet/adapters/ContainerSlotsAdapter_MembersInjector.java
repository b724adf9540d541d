/*
 * Dagger member injector that sets ContainerSlotsAdapter.daoSession from a DaoSession provider.
 * injectMembers rejects a null adapter, while the static injectDaoSession skips that check. Each
 * call asks the provider again, so whether adapters share one session depends on the provider's
 * scope.
 */
package com.drabevik.skynet.adapters;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContainerSlotsAdapter_MembersInjector implements MembersInjector<ContainerSlotsAdapter> {
  private final Provider<DaoSession> daoSessionProvider;

  public ContainerSlotsAdapter_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<ContainerSlotsAdapter> create(Provider<DaoSession> daoSessionProvider) {
      return new ContainerSlotsAdapter_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(ContainerSlotsAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDaoSession(ContainerSlotsAdapter instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
