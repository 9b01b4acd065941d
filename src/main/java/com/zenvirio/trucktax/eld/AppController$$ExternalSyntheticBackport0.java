/*
 * Declares an empty final class that holds no declared fields or methods.
 */
package com.zenvirio.trucktax.eld;

public final class AppController$$ExternalSyntheticBackport0 {}
