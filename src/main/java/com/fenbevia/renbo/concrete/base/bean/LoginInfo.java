/*
 * Captures a login result from a JSON object: the user id, a session token, a RongCloud token and
 * a status parsed by ApplyStatus.parse. Missing keys become 0 or the empty string before parsing.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.HasId;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfo implements HasId {

  private int uid;
  private String token;
  private String rongCloudToken;
  private ApplyStatus status;

  public LoginInfo(JSONObject item) throws JSONException {
    this.uid = item.optInt("uid", 0);
    this.token = item.optString("token", "");
    this.rongCloudToken = item.optString("rongCloudToken", "");
    this.status = ApplyStatus.parse(item.optString("status", ""));
  }

  @Override
  public int getId() {
    // The uid field serves as the HasId identifier.
    return uid;
  }

  public String getToken() {
    return token;
  }

  public String getRongCloudToken() {
    return rongCloudToken;
  }

  public ApplyStatus getStatus() {
    return status;
  }
}
