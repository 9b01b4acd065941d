/*
 * Gives each DeviceConnectionActivity one lazily created ActivityComponentManager and injects the
 * activity once, the first time its context becomes available.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.zenvirio.trucktax.eld.plus.framework.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base for DeviceConnectionActivity: injects the screen from the activity component as soon as its context
 * is available, and gives it Hilt's view-model factory.
 */
public abstract class Hilt_DeviceConnectionActivity<T extends ViewDataBinding> extends BaseActivity<T> implements GeneratedComponentManagerHolder {
  /**
   * volatile, together with the lock, lets componentManager() check for null without locking once
   * the manager exists.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so a second context-available callback or a subclass calling inject()
   * again does nothing.
   */
  private boolean injected = false;

  Hilt_DeviceConnectionActivity() {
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
   * Subclasses can override this to supply a different manager; componentManager() calls it at
   * most once.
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
      // The cast relies on the activity component implementing
      // DeviceConnectionActivity_GeneratedInjector.
      injected = true;
      ((DeviceConnectionActivity_GeneratedInjector) this.generatedComponent()).injectDeviceConnectionActivity(UnsafeCasts.<DeviceConnectionActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the inherited one, so view models without Hilt injection still fall
    // back to it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
