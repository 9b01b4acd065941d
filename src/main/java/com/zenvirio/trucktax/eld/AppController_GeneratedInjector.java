/*
 * Hilt's generated component implements this to fill AppController's injected fields.
 */
package com.zenvirio.trucktax.eld;

public interface AppController_GeneratedInjector {
  void injectAppController(AppController appController);
}
