/*
 * A minimal id and name pair, built either directly or from a JSON object, where a missing "id"
 * becomes 0 and a missing "name" becomes the empty string.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.Identified;

import org.json.JSONException;
import org.json.JSONObject;

public class IdNameItem implements Identified {

  public static final int DEFAULT_TYPE = 1;
  private int id;
  private String name;

  /**
   * Stores the name as given, null included, unlike the JSON constructor, which never yields a
   * null name.
   */
  public IdNameItem(int id, String name) {
    this.id = id;
    this.name = name;
  }

  public IdNameItem(JSONObject item) throws JSONException {
    this.id = item.optInt("id", 0);
    this.name = item.optString("name", "");
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }
}
