/*
 * Handles taps inside RongIM conversations. Tapping a portrait with an all-digit user id opens
 * that patient's info page. Tapping a rich content message opens its URL in the app's web
 * activity. Every other click and long click is left to RongIM by returning false.
 */
package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import android.content.Context;
import android.view.View;

import com.fenbevia.renbo.activity.BaseWebActivity;
import com.fenbevia.renbo.concrete.communicate.patient.PatientInfoActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

public class ChatBehaviorListener implements RongIM.ConversationBehaviorListener {
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        if (userInfo != null) {
            String id = userInfo.getUserId();
            // Null and non-numeric ids are left to default handling.
            if (id == null || !id.matches("\\d+"))
                return false;
            // Integer.valueOf throws NumberFormatException for digit strings beyond int range,
            // such as "99999999999". It is caught here, so such a tap only prints a stack trace.
            try {
                context.startActivity(PatientInfoActivity.newIntent(context, Integer.valueOf(userInfo.getUserId())));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        if (message.getContent() instanceof RichContentMessage) {
            context.startActivity(BaseWebActivity.createIntent(context,((RichContentMessage) message.getContent()).getUrl()));
            // True marks the click as handled here.
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String link) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }
}
