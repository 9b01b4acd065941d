/*
 * Supplies new UnidentifiedTripViewModel instances for Dagger; the view model needs no constructor
 * arguments, so a single stateless factory is shared.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels;

import dagger.internal.Factory;

public final class UnidentifiedTripViewModel_Factory implements Factory<UnidentifiedTripViewModel> {
  @Override
  public UnidentifiedTripViewModel get() {
    return newInstance();
  }

  public static UnidentifiedTripViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnidentifiedTripViewModel newInstance() {
    return new UnidentifiedTripViewModel();
  }

  /**
   * This holder is initialized on first use of create and keeps the one factory instance.
   */
  private static final class InstanceHolder {
    private static final UnidentifiedTripViewModel_Factory INSTANCE = new UnidentifiedTripViewModel_Factory();
  }
}
