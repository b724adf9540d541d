/*
 * Wraps LoaderModule.provideDataLoader as a Factory: each get() builds a new OneApiDataLoader and
 * rejects a null result. A single shared instance comes only from the DoubleCheck wrapper that
 * DaggerDbComponent puts around this factory.
 */
package com.drabevik.skynet.dependency_injection.modules;

import com.drabevik.skynet.loaders.DataLoader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoaderModule_ProvideDataLoaderFactory implements Factory<DataLoader> {
  private final LoaderModule module;

  public LoaderModule_ProvideDataLoaderFactory(LoaderModule module) {
    this.module = module;
  }

  @Override
  public DataLoader get() {
    return Preconditions.checkNotNull(
        module.provideDataLoader(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DataLoader> create(LoaderModule module) {
    return new LoaderModule_ProvideDataLoaderFactory(module);
  }
}
