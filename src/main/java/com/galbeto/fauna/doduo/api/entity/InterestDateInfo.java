/*
 * Serializable set of three date strings for deposit, interest start and first interest revenue.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class InterestDateInfo implements Serializable {

  public String firstInterestRevenueDateStr;

  public String depositDateStr;

  public String interestsStartDateStr;
}
