/*
 * Serializable wallet account snapshot with ids, a status, and amounts and rates kept as Strings,
 * so any arithmetic must parse them first. Flags such as hasWithdrawCard are Strings too, not
 * booleans.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

/**
 * 钱包账户信息
 */
public class WalletAccountInfo implements Serializable {

  public Long personId;

  public String availableAmountStr;

  public String frozenAmountStr;

  public String status;

  public String totalInterestRevenueAmountStr;

  public String lastDayInterestRevenueAmountStr;

  public String allAvailableAmountStr;

  public String interestRate;

  public String dispAvailableAmount;

  public String dispOverdueAmount;

  public String interestRevenueAmountStr;

  public String principalAmountStr;

  public Long id;

  /**
   * 是否已开通定期产品记复利
   */
  public String isDepositProductCountInterest;

  @Deprecated
  public String isVerified;

  public String hasWithdrawCard;

}
