/*
 * Listens for incoming RongIM messages and returns false for each one without acting on it.
 */
package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class CustomMsgReceiver implements RongIMClient.OnReceiveMessageListener{
    @Override
    public boolean onReceived(Message message, int left) {
        return false;
    }
}
