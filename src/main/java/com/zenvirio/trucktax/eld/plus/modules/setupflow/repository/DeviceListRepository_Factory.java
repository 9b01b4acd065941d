/*
 * Supplies DeviceListRepository instances for Dagger; the repository takes no dependencies, so one
 * shared, stateless factory serves all callers.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.repository;

import dagger.internal.Factory;

public final class DeviceListRepository_Factory implements Factory<DeviceListRepository> {
  @Override
  public DeviceListRepository get() {
    return newInstance();
  }

  public static DeviceListRepository_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeviceListRepository newInstance() {
    return new DeviceListRepository();
  }

  /**
   * This holder class is loaded on first use of create and keeps the one factory instance.
   */
  private static final class InstanceHolder {
    private static final DeviceListRepository_Factory INSTANCE = new DeviceListRepository_Factory();
  }
}
