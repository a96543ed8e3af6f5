/*
 * Serializable withdrawal request holding a verify code, bank id, amount, card number and remark,
 * all as Strings.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {

  public String verifyCode;
  public String bankId;
  public String amount;
  public String cardNo;
  public String remark;
}
