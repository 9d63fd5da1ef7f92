/*
 * Uploads the file of a chat message and keeps the Message and an int type on the request, so both
 * can be read back with getMessage and getType.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.ResultListener2;

import io.rong.imlib.model.Message;

public class MessageRequest extends FileUploadRequest {
    private Message message;
    private int type;

    public MessageRequest(Message message, String filePath, int type, ResultListener2<? super UrlEntity> listener){
        // Only the path and result listener are passed up; no loading or failure listener is
        // given.
        super(filePath, listener);
        this.message = message;
        this.type = type;
    }


    public Message getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }
}
