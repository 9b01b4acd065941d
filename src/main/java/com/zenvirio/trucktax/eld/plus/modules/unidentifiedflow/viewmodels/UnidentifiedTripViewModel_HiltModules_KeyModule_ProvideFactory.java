/*
 * Exposes KeyModule.provide as a Dagger factory, so the UnidentifiedTripViewModel key string can
 * be added to the Hilt key set.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UnidentifiedTripViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UnidentifiedTripViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if provide returns null; provide always returns the same
    // constant class name.
    return Preconditions.checkNotNullFromProvides(UnidentifiedTripViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UnidentifiedTripViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnidentifiedTripViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
