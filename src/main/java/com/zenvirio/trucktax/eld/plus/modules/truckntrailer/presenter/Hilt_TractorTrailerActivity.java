/*
 * Handles TractorTrailerActivity's field injection. The activity component comes from a component
 * manager built on first use, and the constructor registers a context listener that calls inject.
 * inject casts that component to TractorTrailerActivity_GeneratedInjector and hands it this
 * activity.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.zenvirio.trucktax.eld.activity.BaseFullActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for TractorTrailerActivity: injects the screen from the activity component as soon as its context
 * is available, and gives it Hilt's view-model factory.
 */
public abstract class Hilt_TractorTrailerActivity extends BaseFullActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked null check in componentManager never sees a half-built manager from
   * another thread.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so a repeated context callback on this instance injects nothing
   * again.
   */
  private boolean injected = false;

  Hilt_TractorTrailerActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  /**
   * Subclasses may override this, and componentManager calls it at most once per activity.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((TractorTrailerActivity_GeneratedInjector) this.generatedComponent()).injectTractorTrailerActivity(UnsafeCasts.<TractorTrailerActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
