/*
 * Serializable installment application holding a name, ID card number, plate number, product id,
 * and two image URLs each for the ID card and the vehicle license.
 */
package com.galbeto.fauna.doduo.api.entity;

import java.io.Serializable;

public class InstallmentApplyInfo implements Serializable {

  public String vehicleLicenseUrlOne;
  public String name;
  public String plateNumber;
  public String idCardUrlTwo;
  public String idCard;
  public String idCardUrlOne;
  public Integer productId;
  public String vehicleLicenseUrlTwo;
}
