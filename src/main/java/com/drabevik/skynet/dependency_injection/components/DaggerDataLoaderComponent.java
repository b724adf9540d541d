/*
 * Implements the loader-only component as an object with no state: create() is shorthand for
 * builder().build(), and since neither the builder nor the component holds a field, every instance
 * built either way behaves the same.
 */
package com.drabevik.skynet.dependency_injection.components;

import com.drabevik.skynet.dependency_injection.modules.LoaderModule;

import dagger.internal.Preconditions;

public final class DaggerDataLoaderComponent implements DataLoaderComponent {
  /**
   * Nothing is read from the builder here.
   */
  private DaggerDataLoaderComponent(Builder builder) {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static DataLoaderComponent create() {
    return builder().build();
  }

  public static final class Builder {
    private Builder() {
    }

    public DataLoaderComponent build() {
      return new DaggerDataLoaderComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder loaderModule(LoaderModule loaderModule) {
      Preconditions.checkNotNull(loaderModule);
      return this;
    }
  }
}
