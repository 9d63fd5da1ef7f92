// Stand-in for the Rong Cloud call kit: not the real library; only what this app calls.
package io.rong.callkit;

import android.content.Context;
import android.widget.Toast;

/**
 * Call requests are recorded and shown as a toast; there is no call screen.
 */
public class RongCallKit {

    public enum CallMediaType {
        CALL_MEDIA_TYPE_AUDIO,
        CALL_MEDIA_TYPE_VIDEO
    }

    private static String lastTargetId;
    private static CallMediaType lastMediaType;

    private RongCallKit() {
    }

    public static void startSingleCall(Context context, String targetId, CallMediaType mediaType) {
        lastTargetId = targetId;
        lastMediaType = mediaType;
        Toast.makeText(context, (mediaType == CallMediaType.CALL_MEDIA_TYPE_VIDEO ? "发起视频通话：" : "发起语音通话：") + targetId,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Test hook: the target of the last startSingleCall, or null.
     */
    public static String getLastTargetId() {
        return lastTargetId;
    }

    /**
     * Test hook: the media type of the last startSingleCall, or null.
     */
    public static CallMediaType getLastMediaType() {
        return lastMediaType;
    }
}
