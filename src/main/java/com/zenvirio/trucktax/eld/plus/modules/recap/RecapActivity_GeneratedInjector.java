package com.zenvirio.trucktax.eld.plus.modules.recap;

/**
 * The component implements this for a screen that this program does not hold; it injects nothing.
 */
public interface RecapActivity_GeneratedInjector {
}
