package com.fenbevia.renbo.concrete.communicate.chat;

import io.rong.imkit.fragment.ConversationListFragment;

/**
 * <p>描述：患者页的第一页，会话列表</p>
 * The IM kit's conversation list, latest first. The app only opens private chats (doctor and
 * patient), and a row tap opens ChatActivity through the conversation URI.
 */
public class ChatFragment extends ConversationListFragment {
}
