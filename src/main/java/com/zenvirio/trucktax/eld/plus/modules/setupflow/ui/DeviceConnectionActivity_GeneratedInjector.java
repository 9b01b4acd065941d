/*
 * Declares the method Hilt calls to inject dependencies into a DeviceConnectionActivity.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.ui;

public interface DeviceConnectionActivity_GeneratedInjector {
  void injectDeviceConnectionActivity(DeviceConnectionActivity deviceConnectionActivity);
}
