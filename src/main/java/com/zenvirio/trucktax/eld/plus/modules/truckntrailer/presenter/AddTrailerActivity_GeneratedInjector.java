package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.presenter;

/**
 * The component implements this for a screen that this program does not hold; it injects nothing.
 */
public interface AddTrailerActivity_GeneratedInjector {
}
