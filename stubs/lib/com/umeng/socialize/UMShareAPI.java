// Stand-in for the Umeng share SDK: not the real library; only what this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the share in progress and reports its outcome when the share sheet returns.
 * <p>Test hook: {@link #getLastShare()}.</p>
 */
public class UMShareAPI {
    private static UMShareAPI instance;
    private static ShareAction lastShare;
    private ShareAction pending;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /**
     * The share sheet's result: RESULT_OK reports onResult, anything else onCancel.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this stub's own request code is handled and onError is never called, unlike Umeng's
        // UMShareAPI, which also passes share failures to onError.
        if (requestCode != ShareAction.REQUEST_CODE || pending == null) return;
        ShareAction share = pending;
        pending = null;
        UMShareListener callback = share.getCallback();
        if (callback == null) return;
        if (resultCode == Activity.RESULT_OK) callback.onResult(share.getPlatform());
        else callback.onCancel(share.getPlatform());
    }

    /**
     * Test hook: the last share started (platform, title, text, url, image), or null.
     */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    void startShare(ShareAction share) {
        pending = share;
        lastShare = share;
    }

    void finishShare(ShareAction share) {
        if (pending == share) pending = null;
    }
}
