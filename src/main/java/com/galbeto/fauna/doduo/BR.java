/*
 * Fixed integer ids for the names used by data-binding expressions and bindable properties;
 * DataBinderMapperImpl.convertBrIdToString turns each id back into its name.
 */
package com.galbeto.fauna.doduo;

public class BR {
  /**
   * These ids must match the strings in DataBinderMapperImpl.InnerBrLookup and the ids the
   * binding Impls and bindable entities hold as literals.
   */
  public static final int _all = 0;

  public static final int shareInfo = 1;

  public static final int idCard = 2;

  /**
   * Ids 3 and 5 are skipped here and have no entry in InnerBrLookup, so convertBrIdToString
   * returns null for them.
   */
  public static final int progress = 4;

  public static final int bankName = 6;

  public static final int cardNo = 7;

  public static final int flowInstanceId = 8;

  public static final int failReason = 9;

  public static final int id = 10;

  public static final int bankProvince = 11;

  public static final int tradeInfo = 12;

  public static final int verifyCode = 13;

  public static final int bankInfo = 14;

  public static final int verifyFlowStatus = 15;

  public static final int personPhotoUrl = 16;

  public static final int command = 17;

  public static final int verifyFlowInstanceId = 18;

  public static final int bankCity = 19;

  public static final int bindMobile = 20;

  public static final int idCardFrontUrl = 21;

  public static final int bankCardFrontUrl = 22;

  public static final int isWithdrawVerified = 23;

  public static final int cardId = 24;

  public static final int name = 25;

  public static final int viewModel = 26;

  public static final int idCardBackUrl = 27;

  public static final int isWithdrawDefault = 28;

  public static final int status = 29;

  public static final int errorInfo = 30;

  public static final int loading = 31;

  /**
   * Highest id, 32; with 3 and 5 skipped that makes 31 ids, the size InnerBrLookup is created
   * with.
   */
  public static final int retryCommand = 32;
}
