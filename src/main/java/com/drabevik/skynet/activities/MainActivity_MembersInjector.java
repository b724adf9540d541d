/*
 * Fills the daoSession and dataLoader fields of a MainActivity from two Dagger providers.
 * injectMembers sets both at once, while the static helpers set one field each. Every call asks
 * its provider anew with get(), so whether two activities share one object depends on how that
 * provider is bound.
 */
package com.drabevik.skynet.activities;

import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.loaders.DataLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<DataLoader> dataLoaderProvider;

  public MainActivity_MembersInjector(
      Provider<DaoSession> daoSessionProvider, Provider<DataLoader> dataLoaderProvider) {
    this.daoSessionProvider = daoSessionProvider;
    this.dataLoaderProvider = dataLoaderProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<DaoSession> daoSessionProvider, Provider<DataLoader> dataLoaderProvider) {
    return new MainActivity_MembersInjector(daoSessionProvider, dataLoaderProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The null check comes before any field is touched, so a null activity fails with this message
    // and nothing is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.daoSession = daoSessionProvider.get();
    instance.dataLoader = dataLoaderProvider.get();
  }

  public static void injectDaoSession(
      MainActivity instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDataLoader(
      MainActivity instance, Provider<DataLoader> dataLoaderProvider) {
    instance.dataLoader = dataLoaderProvider.get();
  }
}
