/*
 * Adds a video consultation entry to RongIM's plugin area, with the ico_video icon and 视频咨询 as its
 * title. Tapping it opens VideoActivity for the conversation's target id, and VideoActivity places
 * the call.
 */
package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.communicate.chat.VideoActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.plugin.IPluginModule;

public class VideoConsultPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context,R.drawable.ico_video);
    }

    @Override
    public String obtainTitle(Context context) {
        return "视频咨询";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Assumes the plugin is hosted by a ConversationFragment; any other fragment makes this
        // cast throw ClassCastException.
        ConversationFragment conversationFragment = (ConversationFragment) currentFragment;
        currentFragment.startActivity(VideoActivity.createIntent(currentFragment.getContext(),conversationFragment.getTargetId()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
