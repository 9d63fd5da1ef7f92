/*
 * Supplies the chat input's plugin board with the app's own three plugins in place of the
 * defaults.
 */
package com.fenbevia.renbo.concrete.communicate.chat.im_custom;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * <p>描述：聊天输入栏的扩展模块，ConfigApp 用它替换默认模块</p>
 * The plugin board shows the app's own plugins instead of the default ones: 照片, 文档 and 视频咨询.
 */
public class CustomExtensionModule extends DefaultExtensionModule {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A new list is built on every call and the conversation type is ignored, so every
        // conversation shows the same plugins in this order.
        List<IPluginModule> pluginModules = new ArrayList<>(3);
        pluginModules.add(new PhotoPlugin());
        pluginModules.add(new DocumentPlugin());
        pluginModules.add(new VideoConsultPlugin());
        return pluginModules;
    }
}
