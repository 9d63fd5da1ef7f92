/*
 * Holds the fields of one API response read from a JSON object (request id, entity text, HTTP
 * status and ETag), set once in the constructor and read only through getters.
 */
package com.fenbevia.renbo.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponse {
    // request id
    private String requestId;
    private String entity;
    private int httpStatus;

    private String eTag;

    public ApiResponse(JSONObject jsonObject) throws JSONException {
        requestId = jsonObject.optString("requestId", "");
        entity = jsonObject.optString("entity", "");
        // An absent or non-numeric "httpStatus" yields -1, so callers can tell a missing status
        // from any real code.
        httpStatus = jsonObject.optInt("httpStatus", -1);
        eTag = jsonObject.optString("eTag", "");
    }

    public String getRequestId() {
        return requestId;
    }

    public
    @android.support.annotation.Nullable String getEntity() {
        return entity;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getETag() {
        return eTag;
    }
}
