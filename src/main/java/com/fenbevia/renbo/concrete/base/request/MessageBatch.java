/*
 * Requests "/msg/batch" through the Task base and parses each JSON item into a MessageRecord
 * through parseMessage. It declares no constructor or request id of its own.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.MessageRecord;
import com.fenbevia.renbo.model.Task;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class MessageBatch extends Task<MessageRecord> {

    @Override
    protected MessageRecord parseItem(JSONObject json) throws JSONException {
        return parseMessage(json);
    }

    /**
     * Override point for item parsing.
     */
    protected MessageRecord parseMessage(JSONObject json) throws JSONException {
        return new MessageRecord(json);
    }

    @Override
    protected String getPath() {
        return "/msg/batch";
    }

}
