/*
 * Lets the activity component fill CodriverActivity's injected fields; Hilt_CodriverActivity calls
 * it.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.presenter;

public interface CodriverActivity_GeneratedInjector {
  void injectCodriverActivity(CodriverActivity codriverActivity);
}
