/*
 * Builds a DeviceEntity on each get() by taking a Context from its provider and passing it to
 * DeviceModule.provideDeviceEntity; a null result becomes NullPointerException.
 */
package com.dorlarel.application.presentation.di;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import dorlarel.data.api.entities.entity.DeviceEntity;

public final class DeviceEntityFactory implements Factory<DeviceEntity> {
  private final DeviceModule module;

  private final Provider<Context> contextProvider;

  public DeviceEntityFactory(
      DeviceModule module,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public DeviceEntity get() {
    // The context is fetched on every call, and buildDeviceEntity creates a new entity each time,
    // so each get() reflects the device state at that moment.
    DeviceEntity provided = module.provideDeviceEntity(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException(
          "Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<DeviceEntity> create(
      DeviceModule module,
      Provider<Context> contextProvider) {
    return new DeviceEntityFactory(module, contextProvider);
  }
}
