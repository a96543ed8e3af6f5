/*
 * Serializable payment request holding a lottery id, a list of order ids, a pay type and an amount
 * as a String.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.util.List;

public class WalletPayParam implements Serializable {

  public Long lotteryId;
  public List<Long> orderIdList;
  public String payType;

  public String amount;
}
