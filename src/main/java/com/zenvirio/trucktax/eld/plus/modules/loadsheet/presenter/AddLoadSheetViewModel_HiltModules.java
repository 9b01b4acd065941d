package com.zenvirio.trucktax.eld.plus.modules.loadsheet.presenter;

/**
 * Listed by the component for a view model that this program does not hold; both modules are empty.
 */
public final class AddLoadSheetViewModel_HiltModules {
  private AddLoadSheetViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }
  }
}
