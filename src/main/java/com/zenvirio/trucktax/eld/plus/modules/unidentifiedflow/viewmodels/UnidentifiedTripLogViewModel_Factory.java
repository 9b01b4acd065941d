/*
 * Supplies new UnidentifiedTripLogViewModel instances for Dagger; the view model takes no
 * constructor arguments, so one stateless factory is shared by every caller.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels;

import dagger.internal.Factory;

public final class UnidentifiedTripLogViewModel_Factory implements Factory<UnidentifiedTripLogViewModel> {
  @Override
  public UnidentifiedTripLogViewModel get() {
    return newInstance();
  }

  public static UnidentifiedTripLogViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static UnidentifiedTripLogViewModel newInstance() {
    return new UnidentifiedTripLogViewModel();
  }

  /**
   * This holder is initialized when create is first called and keeps the single factory.
   */
  private static final class InstanceHolder {
    private static final UnidentifiedTripLogViewModel_Factory INSTANCE = new UnidentifiedTripLogViewModel_Factory();
  }
}
