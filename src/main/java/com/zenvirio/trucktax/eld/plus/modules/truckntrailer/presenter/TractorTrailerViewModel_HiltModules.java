/*
 * Registers TractorTrailerViewModel with Hilt's view-model factory. BindsModule maps the injected
 * instance under the class's qualified name, and KeyModule adds the same name to the key set that
 * the factory checks. Both strings must stay equal to the class name, or ViewModelProvider in
 * TractorTrailerActivity would not get the view model from Hilt.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class TractorTrailerViewModel_HiltModules {
  private TractorTrailerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.TractorTrailerViewModel")
    public abstract ViewModel binds(TractorTrailerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter.TractorTrailerViewModel";
    }
  }
}
