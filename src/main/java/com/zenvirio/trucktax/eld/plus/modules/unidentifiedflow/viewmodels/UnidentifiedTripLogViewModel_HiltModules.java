/*
 * Registers UnidentifiedTripLogViewModel with Hilt's view model lookup. BindsModule places the
 * view model in a map keyed by its fully qualified class name. KeyModule adds that same name to
 * the key set. Both modules use the identical string.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * The private constructor blocks instantiation, because this class only groups the two modules.
 */
public final class UnidentifiedTripLogViewModel_HiltModules {
  private UnidentifiedTripLogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels.UnidentifiedTripLogViewModel")
    public abstract ViewModel binds(UnidentifiedTripLogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.viewmodels.UnidentifiedTripLogViewModel";
    }
  }
}
