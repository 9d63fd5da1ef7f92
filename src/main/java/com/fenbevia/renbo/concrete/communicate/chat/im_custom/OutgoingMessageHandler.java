/*
 * Reacts to messages RongIM has sent. For each send that succeeds, it first broadcasts
 * CUSTOM_CHAT_ACTION with the target id when the message is long enough, so ChatActivity can lower
 * its remaining reply count. It then mirrors the message to the app's server. Text and rich
 * content go straight out as a SendMessageRequest. Image and voice files are uploaded first, and
 * onResult turns the returned URL into an ImageMessage2 and sends it. Every mirrored message
 * carries the uid and target id of the RongIM message.
 */
package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.concrete.base.bean.ImageMessage2;
import com.fenbevia.renbo.concrete.base.bean.Message2;
import com.fenbevia.renbo.concrete.base.bean.RichContentMessage2;
import com.fenbevia.renbo.concrete.base.bean.TextMessage2;
import com.fenbevia.renbo.concrete.base.request.ImageMessageRequest;
import com.fenbevia.renbo.concrete.base.request.MessageRequest;
import com.fenbevia.renbo.concrete.base.request.SendMessageRequest;
import com.fenbevia.renbo.concrete.communicate.chat.ChatActivity;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class OutgoingMessageHandler implements ResultListener2<UrlEntity>, RongIM.OnSendMessageListener {

    /**
     * Type codes that tell onResult whether an upload came from an image or a voice message.
     */
    private static final int IMAGE_REQUEST_CODE = 10001;
    private static final int VOICE_REQUEST_CODE = 10002;

    @Override
    public Message onSend(Message message) {
        // Messages pass through unchanged before sending.
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        Logger.log(message.toString());
        // A null error code means the send succeeded; failed sends are neither broadcast nor
        // mirrored.
        if (sentMessageErrorCode == null) {
            // The broadcast goes out first, so the count still drops if building the mirrored
            // message throws.
            notifyChatTarget(message);
            uploadMessageContent(message);
        }
        return false;
    }

    @Override
    public void onResult(UrlEntity result, int action, RequestTask dataTask) {
        switch (action) {
            // Only upload completions are handled; any other action code is ignored.
            case FileUploadRequest.TYPE_UPLOAD:
                // The task passed back is the one uploadMessageContent started, so it still holds
                // the original Message and the type code chosen there.
                MessageRequest request = (MessageRequest) dataTask;
                Message message = request.getMessage();
                switch (request.getType()) {
                    case IMAGE_REQUEST_CODE:
                        new SendMessageRequest(new ImageMessage2(message.getUId(),
                                message.getTargetId(),
                                result.getUrl())).start();
                        break;
                    // Voice is also sent as ImageMessage2, with type AUDIO and the duration sent
                    // beside the URL.
                    case VOICE_REQUEST_CODE:
                        // The cast holds because VOICE_REQUEST_CODE is only passed for
                        // VoiceMessage content.
                        VoiceMessage voiceMessage = (VoiceMessage) message.getContent();
                        new SendMessageRequest(new ImageMessage2(message.getUId(),
                                message.getTargetId(),
                                Message2.MessageType.AUDIO,
                                result.getUrl(),
                                voiceMessage.getDuration())).start();


                        break;
                }
                break;
        }
    }

    /**
     * 文本不少于10字或语音不少于3秒时广播通知会话界面
     *
     * @param message 消息对象
     */
    private void notifyChatTarget(Message message) {
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) messageContent;
            // Length is counted in characters: a 9-character text sends nothing and a 10-character
            // text sends the broadcast. Voice needs a duration of at least 3, so 2 is skipped.
            if (!TextUtils.isEmpty(textMessage.getContent()) && textMessage.getContent().length() >= 10)
                LocalBroadcastManager.getInstance(AppManager.getInstance()).sendBroadcast(new Intent(ChatActivity.CUSTOM_CHAT_ACTION).putExtra("id",message.getTargetId()));
        } else if (messageContent instanceof VoiceMessage && ((VoiceMessage) messageContent).getDuration() >= 3){
            LocalBroadcastManager.getInstance(AppManager.getInstance()).sendBroadcast(new Intent(ChatActivity.CUSTOM_CHAT_ACTION).putExtra("id",message.getTargetId()));
        }
    }

    /**
     * 上传消息对应的内容
     *
     * @param message 消息
     */
    private void uploadMessageContent(Message message) {
        // Any RuntimeException while building a request is printed, and the message is then not
        // mirrored; this includes the case where the image's local Uri is null. The broadcast that
        // was already sent stays.
        try {
            MessageContent messageContent = message.getContent();
            if (messageContent != null) {
                // Text and rich content are sent directly. Image and voice files go through an
                // upload whose result arrives in onResult. Other content types are not passed
                // on.
                if (messageContent instanceof TextMessage) {
                    String content = ((TextMessage) messageContent).getContent();
                    new SendMessageRequest(new TextMessage2(message.getUId(), message.getTargetId(), content)).start();
                } else if (messageContent instanceof ImageMessage) {
                    ImageMessage imageMessage = (ImageMessage) messageContent;
                    // The image is uploaded from its local file path and the voice from the path
                    // of getUri. Both uploads report to onResult with their type code.
                    Logger.log(imageMessage.getLocalUri().getPath());
                    new ImageMessageRequest(message, imageMessage.getLocalUri().getPath(), IMAGE_REQUEST_CODE, this).start();
                } else if (messageContent instanceof VoiceMessage) {
                    VoiceMessage voiceMessage = (VoiceMessage) messageContent;
                    Logger.log(voiceMessage.getUri().getPath());
                    new MessageRequest(message, voiceMessage.getUri().getPath(), VOICE_REQUEST_CODE, this).start();
                } else if (messageContent instanceof RichContentMessage) {
                    RichContentMessage richContentMessage = (RichContentMessage) messageContent;
                    String title = richContentMessage.getTitle();
                    String content = richContentMessage.getContent();
                    String url = richContentMessage.getUrl();
                    String imgUrl = richContentMessage.getImgUrl();
                    // The constructor takes content before title, the reverse of the order the
                    // getters are read above.
                    new SendMessageRequest(new RichContentMessage2(message.getUId(), message.getTargetId(), content, title, url, imgUrl)).start();
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
