/*
 * Reads an article summary (id, title, thumbnail, release time and view count) from a JSON object,
 * using 0 or the empty string for each missing key, and exposes the values through read-only
 * getters.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.HasId;

import org.json.JSONObject;

public class Article implements HasId {
  private int id;
  private String title;
  private String thumbnail;
  private long releaseTime;
  private int viewCount;

  public Article(JSONObject item) {
    this.id = item.optInt("id", 0);
    this.title = item.optString("title", "");
    this.thumbnail = item.optString("thumbnail", "");
    // Read as a long, so values beyond int range are kept whole; 0 when absent.
    this.releaseTime = item.optLong("releaseTime", 0);
    this.viewCount = item.optInt("viewCount", 0);
  }

  @Override
  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public long getReleaseTime() {
    return releaseTime;
  }

  public int getViewCount() {
    return viewCount;
  }
}
