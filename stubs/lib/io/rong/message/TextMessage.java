// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * A plain text message.
 */
public class TextMessage extends MessageContent {
    private final String content;

    private TextMessage(String content) {
        this.content = content;
    }

    public static TextMessage obtain(String text) {
        return new TextMessage(text);
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "TextMessage{" + content + "}";
    }
}
