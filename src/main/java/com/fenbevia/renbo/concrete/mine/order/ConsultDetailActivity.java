/*
 * A consultation order detail screen that reuses the order detail screen unchanged, adding only
 * its title annotation and a pass-through initViews.
 */
package com.fenbevia.renbo.concrete.mine.order;

import android.os.Bundle;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;

@InitTitle(titleResId = R.string.mine_hint35)
public class ConsultDetailActivity extends OrderDetailActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }
}
