package com.galbeto.fauna.doduo;

public class BR {
  /**
   * These ids must match the strings in DataBinderMapperImpl.InnerBrLookup.
   */
  public static final int _all = 0;

  public static final int shareInfo = 1;
}
