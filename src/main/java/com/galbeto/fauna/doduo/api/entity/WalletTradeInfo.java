/*
 * Serializable trade record; WalletBillListAdapter reads its time, reason, status, relation name,
 * type and amount to draw one bill row and its month header.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 钱包交易记录
 */
public class WalletTradeInfo implements Serializable{

  public Long id;

  public Long depositAccountId;

  public Long relationDepositAccountId;

  public String relationName;

  public String tradeType;

  public String tradeTypeDisplay;

  public String tradeReasonType;

  public String tradeReasonTypeDisplay;

  public String tradeAmountStr;

  public String paymentRecordKey;

  public String remark;

  /**
   * The adapter parses this as a dash-separated date, a space, then a time.
   */
  public String createTimeStr;

  public String status;

  public String refIds;

  public Map<String, String> attrMap;

  public String tradeSrcType;

  public String tradeSrcTypeDisplay;
}
