/*
 * Smoothly scrolls the list to its last item when run. An empty adapter gives -1, which is clamped
 * to position 0.
 */
package com.fenbevia.renbo.util2;

import android.support.v7.widget.RecyclerView;

public class ScrollToEndTask implements Runnable {
    private final RecyclerView recyclerView;

    public ScrollToEndTask(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        int itemCount = recyclerView.getAdapter().getItemCount();
        int lastPos = itemCount - 1;
        recyclerView.smoothScrollToPosition(lastPos < 0 ? 0 : lastPos);
    }
}
