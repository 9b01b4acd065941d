package com.zenvirio.trucktax.eld.activity.fragment;

/**
 * The component implements this for a screen that this program does not hold; it injects nothing.
 */
public interface LoadListFragment_GeneratedInjector {
}
