/*
 * Registers DeviceConnectedViewModel with Hilt's view model lookup. BindsModule adds the view
 * model to a map keyed by its fully qualified class name. KeyModule adds that same name to a key
 * set. Both modules use the identical string.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The private constructor blocks instantiation, since this class only groups the two modules.
 */
public final class DeviceConnectedViewModel_HiltModules {
  private DeviceConnectedViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels.DeviceConnectedViewModel")
    public abstract ViewModel binds(DeviceConnectedViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zenvirio.trucktax.eld.plus.modules.setupflow.viewmodels.DeviceConnectedViewModel";
    }
  }
}
