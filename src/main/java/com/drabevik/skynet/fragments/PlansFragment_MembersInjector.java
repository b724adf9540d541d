/*
 * Supplies PlansFragment's two injected fields, dataLoader and daoSession, from providers passed
 * to the constructor or create. injectMembers fills both in that order, while the static
 * injectDataLoader and injectDaoSession each fill one field of a given instance.
 */
package com.drabevik.skynet.fragments;

import com.drabevik.skynet.db.models.DaoSession;
import com.drabevik.skynet.loaders.DataLoader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlansFragment_MembersInjector implements MembersInjector<PlansFragment> {
  private final Provider<DataLoader> dataLoaderProvider;

  private final Provider<DaoSession> daoSessionProvider;

  public PlansFragment_MembersInjector(
      Provider<DataLoader> dataLoaderProvider, Provider<DaoSession> daoSessionProvider) {
    this.dataLoaderProvider = dataLoaderProvider;
    this.daoSessionProvider = daoSessionProvider;
  }

  public static MembersInjector<PlansFragment> create(
      Provider<DataLoader> dataLoaderProvider, Provider<DaoSession> daoSessionProvider) {
    return new PlansFragment_MembersInjector(dataLoaderProvider, daoSessionProvider);
  }

  @Override
  public void injectMembers(PlansFragment instance) {
    // A null fragment is rejected before any provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call reads the providers again, so a repeated injection gets whatever instance each
    // provider returns at that time.
    instance.dataLoader = dataLoaderProvider.get();
    instance.daoSession = daoSessionProvider.get();
  }

  public static void injectDataLoader(
      PlansFragment instance, Provider<DataLoader> dataLoaderProvider) {
    instance.dataLoader = dataLoaderProvider.get();
  }

  public static void injectDaoSession(
      PlansFragment instance, Provider<DaoSession> daoSessionProvider) {
    instance.daoSession = daoSessionProvider.get();
  }
}
