/*
 * Builds DebugDataRepository instances for Dagger, passing a Context taken from the injected
 * provider into the repository constructor.
 */
package com.zenvirio.trucktax.eld.plus.modules.debug.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugDataRepository_Factory implements Factory<DebugDataRepository> {
  private final Provider<Context> contextProvider;

  public DebugDataRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DebugDataRepository get() {
    // The Context is fetched on each call, so every get builds a fresh repository rather than
    // reusing an earlier one.
    return newInstance(contextProvider.get());
  }

  public static DebugDataRepository_Factory create(Provider<Context> contextProvider) {
    return new DebugDataRepository_Factory(contextProvider);
  }

  public static DebugDataRepository newInstance(Context context) {
    return new DebugDataRepository(context);
  }
}
