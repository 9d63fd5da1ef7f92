/*
 * Reads a single url field from a JSON object, using an empty string when the key is absent.
 */
package com.fenbevia.renbo.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlEntity {
	public UrlEntity(JSONObject obj) throws JSONException {
		url = obj.optString("url", "");
	}
	public String getUrl() {
		return url;
	}
	private String url;
}
