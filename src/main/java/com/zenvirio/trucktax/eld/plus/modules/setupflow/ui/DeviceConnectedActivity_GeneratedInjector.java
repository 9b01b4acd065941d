/*
 * Declares the method Hilt calls to inject dependencies into a DeviceConnectedActivity.
 */
package com.zenvirio.trucktax.eld.plus.modules.setupflow.ui;

public interface DeviceConnectedActivity_GeneratedInjector {
  void injectDeviceConnectedActivity(DeviceConnectedActivity deviceConnectedActivity);
}
