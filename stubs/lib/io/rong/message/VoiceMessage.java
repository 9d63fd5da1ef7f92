// Stand-in for the Rong Cloud IM library: not the real library; only what this app calls.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * A voice message: the recorded file and its length in seconds.
 */
public class VoiceMessage extends MessageContent {
    private final Uri uri;
    private final int duration;

    private VoiceMessage(Uri uri, int duration) {
        this.uri = uri;
        this.duration = duration;
    }

    public static VoiceMessage obtain(Uri uri, int duration) {
        return new VoiceMessage(uri, duration);
    }

    public Uri getUri() {
        return uri;
    }

    /**
     * @return length in seconds
     */
    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return "VoiceMessage{" + uri + ", " + duration + "s}";
    }
}
