/*
 * Serializable top-up request with an amount, pay type, deposit product id, name, ID card, outNo
 * and outCardNo.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class WalletTopUpParam implements Serializable {

  public String outNo;
  public Long depositProductId;
  public String idCard;
  public String name;
  public String amount;
  public String payType;
  public String outCardNo;

}
