/*
 * Exposes KeyModule.provide as a Dagger factory, so the DeviceConnectionViewModel key string can
 * join the Hilt key set.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceConnectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeviceConnectionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null; provide always returns the same
    // constant class name.
    return Preconditions.checkNotNullFromProvides(DeviceConnectionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DeviceConnectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceConnectionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
