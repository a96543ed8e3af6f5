/*
 * Holds constant integer ids for bindable variable names, starting at zero.
 */
package com.galbeto.fauna.common;

public class BR {
  public static final int _all = 0;

  public static final int variableId = 1;
}
