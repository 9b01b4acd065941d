/*
 * Supplies new DeviceConnectedViewModel instances for Dagger; the view model takes no constructor
 * arguments, so one stateless factory is shared.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels;

import dagger.internal.Factory;

public final class DeviceConnectedViewModel_Factory implements Factory<DeviceConnectedViewModel> {
  @Override
  public DeviceConnectedViewModel get() {
    return newInstance();
  }

  public static DeviceConnectedViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceConnectedViewModel newInstance() {
    return new DeviceConnectedViewModel();
  }

  /**
   * This holder is initialized on first use and keeps the one shared factory.
   */
  private static final class InstanceHolder {
    private static final DeviceConnectedViewModel_Factory INSTANCE = new DeviceConnectedViewModel_Factory();
  }
}
