/*
 * Dagger members injector that sets the package-visible daoSession field of a OneApiDataLoader
 * from a provider. It can be used as an instance bound to one provider, or through the static
 * helper that takes the provider per call.
 */
package com.drabevik.skynet.loaders;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OneApiDataLoader_MembersInjector implements MembersInjector<OneApiDataLoader> {
  private final Provider<DaoSession> daoSessionProvider;

  public OneApiDataLoader_MembersInjector(Provider<DaoSession> daoSessionProvider) {
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<OneApiDataLoader> create(Provider<DaoSession> daoSessionProvider) {
      return new OneApiDataLoader_MembersInjector(daoSessionProvider);
  }

  @Override
  public void injectMembers(OneApiDataLoader instance) {
    // A null target is rejected explicitly, before the provider is asked for a session.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
  }

  /**
   * Unlike injectMembers, this static form does no null check on the instance.
   */
  public static void injectDaoSession(
      OneApiDataLoader instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
