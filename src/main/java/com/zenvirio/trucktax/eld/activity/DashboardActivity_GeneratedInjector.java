/*
 * Declares the method through which Hilt's component injects DashboardActivity.
 */
package com.zenvirio.trucktax.eld.activity;

public interface DashboardActivity_GeneratedInjector {
  void injectDashboardActivity(DashboardActivity dashboardActivity);
}
