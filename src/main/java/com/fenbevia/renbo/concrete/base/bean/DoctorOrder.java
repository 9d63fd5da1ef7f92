/*
 * Holds one doctor-side order read from a JSON object: doctor and patient details, order number,
 * amount, pay time and message, plus a status and a type resolved to enums. The nested OrderType
 * enum, which OrderItem also uses, maps unknown or missing type strings to NONE, so bad values
 * never stop construction.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONObject;

public class DoctorOrder {

  private int doctorId;
  private OrderItem.OrderStatus orderStatus;
  private int patientId;
  private String patientName;
  private String patientMobile;
  private String typeName;
  private int originalAmount;
  private String doctorName;
  private OrderType orderType;
  private String orderNo;
  private long payTime;
  private String message;

  public enum OrderType {

    TEL_CONSULT,
    CONSULT,
    APPOINTMENT,
    VIDEO_CONSULT,
    REWARD,
    NONE;

    /**
     * valueOf needs the exact, case-sensitive constant name: "CONSULT" gives CONSULT, while
     * "consult", "" or null throw a RuntimeException that is caught, and the result is NONE.
     */
    public static OrderType parse(String type) {
      OrderType result;
      try {
        result = valueOf(type);
      } catch (RuntimeException e) {
        result = NONE;
      }
      return result;
    }
  }

  public DoctorOrder(JSONObject item) {
    this.doctorId = item.optInt("doctorId", 0);
    this.doctorName = item.optString("doctorName", "");
    this.orderNo = item.optString("orderNo", "");
    // Status strings go through OrderItem.OrderStatus.parse, so an unknown value becomes ALL.
    this.orderStatus = OrderItem.OrderStatus.parse(item.optString("orderStatus", ""));
    this.orderType = DoctorOrder.OrderType.parse(item.optString("orderType", ""));
    // Stored as an int; a missing key gives 0.
    this.originalAmount = item.optInt("originalAmount", 0);
    this.patientId = item.optInt("patientId", 0);
    this.patientMobile = item.optString("patientMobile", "");
    this.patientName = item.optString("patientName", "");
    this.typeName = item.optString("typeName", "");
    this.payTime = item.optLong("payTime", 0);
    this.message = item.optString("message", "");
  }

  public int getDoctorId() {
    return doctorId;
  }

  public OrderItem.OrderStatus getOrderStatus() {
    return orderStatus;
  }

  public int getPatientId() {
    return patientId;
  }

  public String getPatientName() {
    return patientName;
  }

  public String getPatientMobile() {
    return patientMobile;
  }

  public String getTypeName() {
    return typeName;
  }

  /**
   * Widens the stored int, so the result is always a whole number, e.g. 150 becomes 150.0.
   */
  public double getOriginalAmount() {
    return originalAmount;
  }

  public String getDoctorName() {
    return doctorName;
  }

  public OrderType getOrderType() {
    return orderType;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public long getPayTime() {
    return payTime;
  }

  public String getMessage() {
    return message;
  }
}
