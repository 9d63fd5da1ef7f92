// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit;

import java.util.List;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * A module that contributes plugins to the input bar's plugin board.
 */
public interface IExtensionModule {
    /**
     * Only the plugin list, unlike Rong's IExtensionModule, which also declares lifecycle and
     * emoticon methods.
     */
    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);
}
