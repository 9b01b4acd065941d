/*
 * Fills five fields of the application object from providers. The constructor stores the
 * providers, injectMembers calls get() on each in a fixed order, and static helpers assign one
 * field each. The helpers write the fields directly, so AppController's fields must stay
 * non-private and visible from this package.
 */
package com.zenvirio.trucktax.eld;

import androidx.hilt.work.HiltWorkerFactory;

import com.zenvirio.trucktax.eld.plus.modules.debug.repository.DebugDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.DriverDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.FuelDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.ProActiveRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppController_MembersInjector implements MembersInjector<AppController> {
  private final Provider<HiltWorkerFactory> workerFactoryProvider;

  private final Provider<FuelDataRepository> fuelDataRepositoryProvider;

  private final Provider<DriverDataRepository> driverDataRepositoryProvider;

  private final Provider<DebugDataRepository> debugDataRepositoryProvider;

  private final Provider<ProActiveRepository> proActiveRepositoryProvider;

  /**
   * The providers are stored, not resolved; nothing is fetched until injectMembers runs.
   */
  public AppController_MembersInjector(Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<FuelDataRepository> fuelDataRepositoryProvider,
      Provider<DriverDataRepository> driverDataRepositoryProvider,
      Provider<DebugDataRepository> debugDataRepositoryProvider,
      Provider<ProActiveRepository> proActiveRepositoryProvider) {
    this.workerFactoryProvider = workerFactoryProvider;
    this.fuelDataRepositoryProvider = fuelDataRepositoryProvider;
    this.driverDataRepositoryProvider = driverDataRepositoryProvider;
    this.debugDataRepositoryProvider = debugDataRepositoryProvider;
    this.proActiveRepositoryProvider = proActiveRepositoryProvider;
  }

  /**
   * Static factory that forwards the five providers in constructor order. All five Provider types
   * differ, so passing two arguments in the wrong order fails to compile.
   */
  public static MembersInjector<AppController> create(
      Provider<HiltWorkerFactory> workerFactoryProvider,
      Provider<FuelDataRepository> fuelDataRepositoryProvider,
      Provider<DriverDataRepository> driverDataRepositoryProvider,
      Provider<DebugDataRepository> debugDataRepositoryProvider,
      Provider<ProActiveRepository> proActiveRepositoryProvider) {
    return new AppController_MembersInjector(workerFactoryProvider, fuelDataRepositoryProvider, driverDataRepositoryProvider, debugDataRepositoryProvider, proActiveRepositoryProvider);
  }

  /**
   * Each call invokes get() on every provider once. Whether get() returns a shared or a new object
   * depends on that binding's scope in the component, not on this class. The worker factory is set
   * first and the proActive repository last.
   */
  @Override
  public void injectMembers(AppController instance) {
    injectWorkerFactory(instance, workerFactoryProvider.get());
    injectFuelDataRepository(instance, fuelDataRepositoryProvider.get());
    injectDriverDataRepository(instance, driverDataRepositoryProvider.get());
    injectDebugDataRepository(instance, debugDataRepositoryProvider.get());
    injectProActiveRepository(instance, proActiveRepositoryProvider.get());
  }

  /**
   * These static helpers let the component set a single field with a value it already holds; each
   * one is a plain assignment with no null check.
   */
  public static void injectWorkerFactory(AppController instance,
      HiltWorkerFactory workerFactory) {
    instance.workerFactory = workerFactory;
  }

  public static void injectFuelDataRepository(AppController instance,
      FuelDataRepository fuelDataRepository) {
    instance.fuelDataRepository = fuelDataRepository;
  }

  public static void injectDriverDataRepository(AppController instance,
      DriverDataRepository driverDataRepository) {
    instance.driverDataRepository = driverDataRepository;
  }

  public static void injectDebugDataRepository(AppController instance,
      DebugDataRepository debugDataRepository) {
    instance.debugDataRepository = debugDataRepository;
  }

  public static void injectProActiveRepository(AppController instance,
      ProActiveRepository proActiveRepository) {
    instance.proActiveRepository = proActiveRepository;
  }
}
