/*
 * The component implements this, and Hilt_LogReportActivity.inject casts to it to fill
 * LogReportActivity.
 */
package com.zenvirio.trucktax.eld.activity;

public interface LogReportActivity_GeneratedInjector {
  void injectLogReportActivity(LogReportActivity logReportActivity);
}
