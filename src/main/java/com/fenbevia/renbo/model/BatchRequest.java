/*
 * Sends two sub-requests, a ConfigRequest and a DocInfoRequest, in one JSON array body and routes
 * each item of the returned list back to the sub-request it answers. buildParams records each
 * sub-request under the hashCode of its requestId, and dispatchItems matches answered items by the
 * same hash. As its own ParsedListener, onParsed writes each matched item into CacheStore under
 * the sub-request's URL. onResult passes the whole list to super.onResult and then hands each
 * matched item's entity to its sub-request's executeAsync with CacheType.NONE.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.ApiResponse;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.data.CacheStore;

import java.net.HttpURLConnection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ConfigRequest}
 *
 */
@RequireLogin
public class BatchRequest extends JsonListRequest<ApiResponse> implements ParsedApiRequest.ParsedListener<List<ApiResponse>> {

    public static final int typeCode = 7;
    /**
     * Field name read from each sub-request's JSON to find the id used for routing.
     */
    private final String requestIdKey = "requestId";

    /**
     * Action applied to one answered item and the sub-request it matched; both are non-null when
     * called.
     */
    private interface ItemCallback {
        void onItem(@NonNull ApiResponse item, @NonNull CacheableRequest request);
    }

    /**
     * Maps the hashCode of each sub-request's requestId to that request. It is filled in
     * buildParams, so items can be routed only after the body was built.
     */
    private SparseArray<CacheableRequest> pendingRequests;
    @Override
    protected ApiResponse parseItem(JSONObject json) throws JSONException {
        return parseApiResponse(json);
    }

    public BatchRequest() {
        this(null);
    }

    public BatchRequest(FailureListener failureListener) {
        super(BatchRequest.typeCode, null, failureListener, null);
        // Registers itself so that onParsed receives its own parsed list.
        addParsedListener(this);
        // Initial capacity 5; the map grows if more sub-requests are added.
        pendingRequests = new SparseArray<>(5);
    }

    protected ApiResponse parseApiResponse(JSONObject json) throws JSONException {
        return new ApiResponse(json);
    }

    @Override
    protected String getPath() {
        return "";
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONArray array = new JSONArray();

        ConfigRequest configRequest = new ConfigRequest();
        JSONObject configJson = configRequest.toJson();
        // The requestId inside the sub-request's JSON takes precedence, and getRequestId is used
        // only when the JSON has none; the same string's hash must come back in the answered item.
        pendingRequests.put(configJson.optString(requestIdKey, configRequest.getRequestId()).hashCode(), configRequest);
        array.put(configJson);

        DocInfoRequest docInfoRequest = new DocInfoRequest();
        JSONObject docInfoJson = docInfoRequest.toJson();
        pendingRequests.put(docInfoJson.optString(requestIdKey, docInfoRequest.getRequestId()).hashCode(), docInfoRequest);
        array.put(docInfoJson);

        return array.toString();
    }

    @Override
    public void onResult(List<ApiResponse> list) {
        onBatchParsed(list);
    }

    @Override
    public void onParsed(String body, ParsedResponse<List<ApiResponse>> response, CacheType type) {
        // Only caches each matched entity with its ETag and status; the sub-requests are not run
        // here.
        dispatchItems(response.getData(), new ItemCallback() {
            @Override
            public void onItem(@NonNull ApiResponse item, @NonNull CacheableRequest request) {
                CacheStore.getInstance().putCache(request.getUrl(), item.getEntity(), item.getETag(), item.getHttpStatus());
            }
        });
    }

    public void onBatchParsed(List<ApiResponse> list) {
        // The whole list is delivered first, and after that each sub-request gets its own item.
        super.onResult(list);
        dispatchItems(list, new ItemCallback() {
            @Override
            public void onItem(@NonNull ApiResponse item, @NonNull CacheableRequest request) {
                request.executeAsync(item.getEntity(), CacheType.NONE);
            }
        });
    }

    private void dispatchItems(List<ApiResponse> responses, ItemCallback callback) {
        for (ApiResponse item : responses) {
            // Items that failed on their own are neither cached nor dispatched, even when the
            // batch as a whole returned normally.
            if (item != null && item.getHttpStatus() == HttpURLConnection.HTTP_OK) {
                // An item whose id hash has no recorded request is skipped.
                CacheableRequest request = pendingRequests.get(item.getRequestId().hashCode());
                if (request != null) {
                    callback.onItem(item, request);
                }
            }
        }
    }

}
