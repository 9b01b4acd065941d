/*
 * Hilt_TractorTrailerActivity.inject casts the component to this to fill TractorTrailerActivity.
 */
package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter;

public interface TractorTrailerActivity_GeneratedInjector {
  void injectTractorTrailerActivity(TractorTrailerActivity tractorTrailerActivity);
}
