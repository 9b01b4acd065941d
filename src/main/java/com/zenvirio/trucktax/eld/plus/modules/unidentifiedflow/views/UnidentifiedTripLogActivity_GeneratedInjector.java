/*
 * Declares one injection method that receives an UnidentifiedTripLogActivity instance to populate.
 */
package com.zenvirio.trucktax.eld.plus.modules.unidentifiedflow.views;

public interface UnidentifiedTripLogActivity_GeneratedInjector {
  void injectUnidentifiedTripLogActivity(UnidentifiedTripLogActivity unidentifiedTripLogActivity);
}
