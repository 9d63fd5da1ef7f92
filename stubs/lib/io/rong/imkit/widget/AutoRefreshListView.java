// Stand-in for the Rong Cloud IM kit: not the real library; only what this app calls.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The message list of a conversation. All stored messages are shown at once, so there is no
 * earlier page to load.
 */
public class AutoRefreshListView extends ListView {
    public AutoRefreshListView(Context context) {
        super(context);
    }

    public AutoRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
