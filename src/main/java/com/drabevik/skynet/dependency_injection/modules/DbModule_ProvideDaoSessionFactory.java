/*
 * Adapts DbModule.provideDaoSession to a Factory: each get() calls the module method anew and
 * fails with the stated message rather than return null. Reuse of one session comes only from the
 * DoubleCheck wrapper in DaggerDbComponent.
 */
package com.drabevik.skynet.dependency_injection.modules;

import com.drabevik.skynet.db.models.DaoSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DbModule_ProvideDaoSessionFactory implements Factory<DaoSession> {
  private final DbModule module;

  public DbModule_ProvideDaoSessionFactory(DbModule module) {
    this.module = module;
  }

  @Override
  public DaoSession get() {
    return Preconditions.checkNotNull(
        module.provideDaoSession(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DaoSession> create(DbModule module) {
    return new DbModule_ProvideDaoSessionFactory(module);
  }
}
