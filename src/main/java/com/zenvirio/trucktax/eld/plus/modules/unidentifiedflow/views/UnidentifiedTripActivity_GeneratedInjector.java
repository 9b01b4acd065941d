/*
 * Declares one injection method that receives an UnidentifiedTripActivity instance.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views;

public interface UnidentifiedTripActivity_GeneratedInjector {
  void injectUnidentifiedTripActivity(UnidentifiedTripActivity unidentifiedTripActivity);
}
