package com.zenvirio.trucktax.eld.plus.modules.loadsheet.presenter;

/**
 * The component implements this for a screen that this program does not hold; it injects nothing.
 */
public interface AddLoadSheetActivity_GeneratedInjector {
}
