/*
 * Wraps KeyModule.provide as a Dagger factory, so the view model's key string can be supplied to
 * the Hilt key set.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DeviceConnectedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DeviceConnectedViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the provides method returns null; here the method always
    // returns the same constant class name.
    return Preconditions.checkNotNullFromProvides(DeviceConnectedViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DeviceConnectedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DeviceConnectedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
