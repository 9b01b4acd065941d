package com.zenvirio.trucktax.eld.activity;

/**
 * The component implements this for a screen that this program does not hold; it injects nothing.
 */
public interface LoadSheetActivity_GeneratedInjector {
}
