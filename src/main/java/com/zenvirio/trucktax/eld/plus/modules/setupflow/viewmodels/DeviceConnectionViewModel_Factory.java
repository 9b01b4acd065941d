/*
 * Builds DeviceConnectionViewModel instances for Dagger, pulling a DeviceListRepository from the
 * injected provider and handing it to the view model constructor through newInstance.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels;

import com.zenvirio.trucktax.eld.plus.modules.setupflow.repository.DeviceListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceConnectionViewModel_Factory implements Factory<DeviceConnectionViewModel> {
  private final Provider<DeviceListRepository> deviceListRepositoryProvider;

  public DeviceConnectionViewModel_Factory(
      Provider<DeviceListRepository> deviceListRepositoryProvider) {
    this.deviceListRepositoryProvider = deviceListRepositoryProvider;
  }

  @Override
  public DeviceConnectionViewModel get() {
    // The repository is requested from the provider on every get, so whether view models share one
    // repository depends on how that provider is scoped.
    return newInstance(deviceListRepositoryProvider.get());
  }

  public static DeviceConnectionViewModel_Factory create(
      Provider<DeviceListRepository> deviceListRepositoryProvider) {
    return new DeviceConnectionViewModel_Factory(deviceListRepositoryProvider);
  }

  public static DeviceConnectionViewModel newInstance(DeviceListRepository deviceListRepository) {
    return new DeviceConnectionViewModel(deviceListRepository);
  }
}
