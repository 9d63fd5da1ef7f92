// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit.fragment;

import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * The one-line text a message body is shown as in the message list and the conversation list.
 */
final class ContentText {
    private ContentText() {
    }

    static String of(MessageContent content) {
        if (content instanceof TextMessage) return ((TextMessage) content).getContent();
        if (content instanceof ImageMessage) return "[图片]";
        if (content instanceof VoiceMessage) return "[语音] " + ((VoiceMessage) content).getDuration() + "\"";
        if (content instanceof RichContentMessage) return "[图文] " + ((RichContentMessage) content).getTitle();
        if (content instanceof FileMessage) return "[文件] " + ((FileMessage) content).getName();
        return "";
    }
}
