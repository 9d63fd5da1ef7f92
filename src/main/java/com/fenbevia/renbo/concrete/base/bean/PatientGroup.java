/*
 * A named group of patients read from JSON: an id and a name, plus a "patientList" array whose
 * entries are each wrapped as a MessageTarget and returned by getItems.
 */
package com.fenbevia.renbo.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import com.fenbevia.renbo.bean.Identified;
import com.fenbevia.renbo.bean.Itemized;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PatientGroup implements Itemized<MessageTarget>, Identified {

  private int id;
  private String name;
  private List<MessageTarget> patientList;

  public PatientGroup(JSONObject item) throws JSONException {
    this.id = item.optInt("id", 0);
    this.name = item.optString("name", "");
    JSONArray array = item.optJSONArray("patientList");
    // A missing or non-array "patientList" gives a size of 0, so the list is empty but never null.
    int size = array == null ? 0 : array.length();
    this.patientList = new ArrayList<>(size);

    for (int i = 0; i < size; i++) {
      // optJSONObject gives null for an entry that is not an object, and that null is passed
      // straight to the MessageTarget constructor.
      this.patientList.add(new MessageTarget(array.optJSONObject(i)));
    }
  }

  @Override
  public int getId() {
    return id;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public List<MessageTarget> getItems() {
    return patientList;
  }
}
