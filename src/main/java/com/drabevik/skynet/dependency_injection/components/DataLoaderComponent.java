/*
 * Declares a singleton-scoped component over LoaderModule that exposes no provision or injection
 * methods.
 */
package com.drabevik.skynet.dependency_injection.components;

import com.drabevik.skynet.dependency_injection.modules.LoaderModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(
  modules = {
    LoaderModule.class
  }
)
public interface DataLoaderComponent {}
