/*
 * Posts a chat message to /msg as JSON. buildParams writes the target id, the type text and the
 * message id, then adds fields chosen by the message type. The reply is parsed to null.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ImageMessage2;
import com.fenbevia.renbo.concrete.base.bean.Message2;
import com.fenbevia.renbo.concrete.base.bean.RichContentMessage2;
import com.fenbevia.renbo.concrete.base.bean.TextMessage2;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class SendMessageRequest extends BaseJsonRequest<Void> {
    public static final int REQUEST_CODE=96;
    
    /**
     * Its getType value decides which subclass buildParams casts it to, so the type and the
     * runtime class must agree.
     */
    private Message2 message;
    
    /**
     * Loading listener, failure listener and listener are all null here.
     */
    public SendMessageRequest(Message2 message){
        // Delegates to the full constructor.
        this(message,null,null, null);
    }

    @Override
    protected Void parseJson(JSONObject root) throws JSONException {
        return parseVoid(root);
    }

    public SendMessageRequest(Message2 message,LoadingListener loadingListener,FailureListener failureListener, ResultListener2<? super Void> listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
        this.message=message;
    }

    protected Void parseVoid(JSONObject root) throws JSONException {
        return null;
    }


    @Override
    @NonNull
    protected String buildParams() throws JSONException {
        // Three fields are common to every type; the switch then adds the fields specific to each
        // type.
        JSONObject ret=new JSONObject();
        ret.put("toId", message.getTargetId());
        ret.put("type", message.getType().toString());
        ret.put("rMsgId", message.getMessageId());
        switch(message.getType()){
            // A text message adds only content; the cast throws ClassCastException if a TXT
            // message is not a TextMessage2.
            case TXT:
                ret.put("content", ((TextMessage2) message).getText());
                break;
            case RICH_CONTENT:
                // Rich content maps the link to url, the title to title, the summary to content
                // and the image URL to sourcePath.
                RichContentMessage2 richMessage=(RichContentMessage2)message;
                ret.put("url", richMessage.getLinkUrl());
                ret.put("title", richMessage.getTitle());
                ret.put("content", richMessage.getSummary());
                ret.put("sourcePath", richMessage.getImageUrl());
                break;
            case IMG:
                // An image needs only its URL, under sourcePath.
                ImageMessage2 imageMessage=(ImageMessage2)message;
                ret.put("sourcePath", imageMessage.getImageUrl());
                break;
            // Video and audio share one branch. Both are read as ImageMessage2, which adds
            // duration and the media URL as sourcePath.
            case VIDEO:
            case AUDIO:
                ImageMessage2 mediaMessage=(ImageMessage2)message;
                ret.put("duration",mediaMessage.getDuration());
                ret.put("sourcePath", mediaMessage.getImageUrl());
                break;
            // Any other type sends only toId, type and rMsgId.
            default:
                break;
        }

        return ret.toString();
    }


    @Override
    protected String getPath() {
        return "/msg";
    }
}
