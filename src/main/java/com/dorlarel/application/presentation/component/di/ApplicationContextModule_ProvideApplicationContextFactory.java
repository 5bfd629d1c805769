/*
 * Adapts ApplicationContextModule to Dagger's Factory interface, so the graph can ask for a
 * Context whenever it needs one. create wraps a module, and each get() forwards to
 * provideApplicationContext.
 */
package com.dorlarel.application.presentation.component.di;

import android.content.Context;

import com.dorlarel.application.presentation.di.ApplicationContextModule;

import dagger.internal.Factory;

/**
 * Every get() returns the context held by the module and throws NullPointerException instead of
 * returning null.
 */
public final class ApplicationContextModule_ProvideApplicationContextFactory implements Factory<Context> {
  /**
   * Set once in the constructor and never reassigned.
   */
  private final ApplicationContextModule module;

  public ApplicationContextModule_ProvideApplicationContextFactory(ApplicationContextModule module) {
    // This check runs only when assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    Context provided = module.provideApplicationContext();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<Context> create(ApplicationContextModule module) {
    return new ApplicationContextModule_ProvideApplicationContextFactory(module);
  }
}
