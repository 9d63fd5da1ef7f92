/*
 * Builds an application entry from a JSON object, copying its id, name, icon and two status
 * values, with 0 or the empty string when a key is absent. It also splits the "tag" text on single
 * spaces into a tag list, which the getters expose.
 */
package com.fenbevia.renbo.concrete.base.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.fenbevia.renbo.bean.Identified;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyItem implements Identified {

  private int id;
  private String name;
  private String icon;
  private ReviewStatus applyStatusKey;
  private String applyStatus;

  private List<String> tags;

  public ApplyItem(JSONObject item) throws JSONException {
    this.id = item.optInt("id", 0);
    this.name = item.optString("name", "");
    this.icon = item.optString("icon", "");
    this.applyStatusKey = ReviewStatus.parse(item.optString("applyStatusKey", ""));
    this.applyStatus = item.optString("applyStatus", "");
    String tagText = item.optString("tag", "");

    // Splitting on one space yields empty pieces where spaces are doubled, e.g. "a  b" gives "a",
    // "", "b"; an empty text yields no pieces at all.
    String[] array = TextUtils.isEmpty(tagText) ? new String[0] : tagText.split(" ");
    this.tags = new ArrayList<>(array.length);

    for (String tag : array) {
      // Skips empty and whitespace-only pieces, so "a  b" ends as two tags; the tags that are kept
      // are not trimmed.
      if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tag.trim())) {
        this.tags.add(tag);
      }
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

  public String getIcon() {
    return icon;
  }

  public ReviewStatus getApplyStatusKey() {
    return applyStatusKey;
  }

  public String getApplyStatus() {
    return applyStatus;
  }

  public List<String> getTags() {
    return tags;
  }

}
