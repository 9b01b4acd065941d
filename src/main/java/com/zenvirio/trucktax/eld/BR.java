package com.zenvirio.trucktax.eld;

/**
 * Ids of the bindable variables; the app's data-binding layouts declare none.
 */
public class BR {
  public static final int _all = 0;
}
