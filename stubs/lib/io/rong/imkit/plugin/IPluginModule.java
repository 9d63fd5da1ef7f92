// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

/**
 * One entry of the input bar's plugin board.
 */
public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    /**
     * @param currentFragment the ConversationFragment hosting the input bar
     */
    void onClick(Fragment currentFragment, RongExtension extension);

    /**
     * Result of an activity started through RongExtension.startActivityForPluginResult.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
