/*
 * Starts a one-to-one RongCallKit video call to the id passed in the id extra, after asking for
 * camera and microphone permissions. The activity only launches the call and closes as soon as the
 * user comes back to it.
 */
package com.fenbevia.renbo.concrete.communicate.chat;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fenbevia.renbo.activity.BaseFragmentActivity;
import com.fenbevia.renbo.annotation.PermissionAnnotation;
import com.fenbevia.renbo.exception.CodedCheckedException;

import io.rong.callkit.RongCallKit;

public class VideoActivity extends BaseFragmentActivity {

    private String targetId;

    /**
     * initViews reads back the id extra set here.
     */
    public static Intent createIntent(Context context, String targetId) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("id", targetId);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        targetId = getIntent().getStringExtra("id");
        // A null, empty or whitespace-only id closes the activity before any call is placed.
        if (targetId == null || TextUtils.isEmpty(targetId.trim())) {
            showToast("非法targetId");
            finish();
            return;
        }
        try {
            startCall();
            scheduleFinishCheck();
        } catch (CodedCheckedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Any return to this activity after it was stopped finishes it at once.
        finish();
    }

    @PermissionAnnotation(permissionCode = 100)
    public void startCall() throws CodedCheckedException {
        // The code 100 matches the one in this method's annotation.
        requirePermissions(100, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RongCallKit.startSingleCall(this, targetId, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
    }

    private void scheduleFinishCheck() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
            }
        }, 10 * 1000);
    }
}
