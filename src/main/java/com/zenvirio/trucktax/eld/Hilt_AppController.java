/*
 * Builds the app's singleton Dagger component lazily, on the first request for it, and injects
 * AppController's fields at the start of onCreate. Because injection runs before super.onCreate,
 * AppController's own onCreate can use its injected repositories and worker factory as soon as its
 * super call returns.
 */
package com.zenvirio.trucktax.eld;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for AppController: builds the singleton component on first use and injects the
 * application's fields before its onCreate runs.
 */
public abstract class Hilt_AppController extends Application implements GeneratedComponentManagerHolder {
  /**
   * Makes a repeated call to hiltInternalInject do nothing, so the fields are injected only once.
   */
  private boolean injected = false;

  /**
   * The supplier runs only when the component is first requested, and it gives the component this
   * application as its context.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppController_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AppController.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection must come first so that every field is set before any onCreate code, including
    // AppController's, reads it.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      injected = true;
      ((AppController_GeneratedInjector) generatedComponent()).injectAppController(UnsafeCasts.<AppController>unsafeCast(this));
    }
  }
}
