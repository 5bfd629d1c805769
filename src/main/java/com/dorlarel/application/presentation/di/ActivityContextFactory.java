/*
 * Adapts ActivityContextModule to a Factory: each get() asks the module for its activity and turns
 * a null result into NullPointerException, so callers never receive null.
 */
package com.dorlarel.application.presentation.di;

import com.dorlarel.application.presentation.base.BaseActivity;

import dagger.internal.Factory;

public final class ActivityContextFactory implements Factory<BaseActivity> {
  private final ActivityContextModule module;

  public ActivityContextFactory(ActivityContextModule module) {
    // The assert runs only with assertions enabled; otherwise a null module surfaces as
    // NullPointerException on the first get().
    assert module != null;
    this.module = module;
  }

  @Override
  public BaseActivity get() {
    BaseActivity provided = module.provideActivity();
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<BaseActivity> create(ActivityContextModule module) {
    return new ActivityContextFactory(module);
  }
}
