/*
 * Serializable pairing of a date string, a yearly interest rate string and an index.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class InterestRateInfo implements Serializable{

  public String dateStr;

  public String yearInterestRate;

  public Long index;
}
