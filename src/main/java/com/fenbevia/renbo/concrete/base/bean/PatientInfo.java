/*
 * A patient profile read from JSON: icon, name, gender text, age, mobile number, group name and
 * group id. Missing string keys become empty strings and missing numbers become 0, so no getter
 * returns null, and no setters exist, so the values are fixed after construction.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class PatientInfo {
  private String icon;
  private String name;
  private String gender;
  private int age;
  private String mobile;
  private String groupName;
  private int gid;

  public PatientInfo(JSONObject item) throws JSONException {
    this.icon = item.optString("icon", "");
    this.name = item.optString("name", "");
    this.gender = item.optString("gender", "");
    this.age = item.optInt("age", 0);
    this.mobile = item.optString("mobile", "");
    this.groupName = item.optString("groupName", "");
    this.gid = item.optInt("gid", 0);
  }

  public String getIcon() {
    return icon;
  }

  public String getName() {
    return name;
  }

  public String getGender() {
    return gender;
  }

  public int getAge() {
    return age;
  }

  public String getMobile() {
    return mobile;
  }

  public String getGroupName() {
    return groupName;
  }

  public int getGid() {
    return gid;
  }
}
