/*
 * A list entry for an order, read from JSON, whose getName returns the type name. Its nested
 * OrderStatus enum is shared with DoctorOrder and turns unknown status strings into ALL, which is
 * also the filter value for every status.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.Identified;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderItem implements Identified {

  private int id;
  private String typeName;
  private String orderNo;
  private double charge;

  public enum OrderStatus {

    ALL,
    PROCESSING, // 服务中
    DONE,       // 完成
    CLOSED;     // 关闭

    /**
     * As with OrderType.parse, only exact constant names match: "DONE" gives DONE, while "done",
     * "" or null fall back to ALL.
     */
    public static OrderStatus parse(String status) {
      OrderStatus result;
      try {
        result = valueOf(status);
      } catch (RuntimeException e) {
        result = ALL;
      }
      return result;
    }

  }

  private OrderStatus orderStatus;
  private DoctorOrder.OrderType orderType;

  public OrderItem(JSONObject item) throws JSONException {
    this.id = item.optInt("id", 0);
    this.typeName = item.optString("typeName", "");
    this.orderNo = item.optString("orderNo", "");
    // optLong drops any fraction before the value is stored as a double, e.g. a charge of 12.5
    // becomes 12.0; a missing key gives 0.0.
    this.charge = item.optLong("charge", 0);
    this.orderStatus = OrderStatus.parse(item.optString("orderStatus", ""));
    this.orderType = DoctorOrder.OrderType.parse(item.optString("orderType", ""));
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String getName() {
    return typeName;
  }

  public double getCharge() {
    return charge;
  }

  public OrderStatus getOrderStatus() {
    return orderStatus;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public DoctorOrder.OrderType getOrderType() {
    return orderType;
  }

}
