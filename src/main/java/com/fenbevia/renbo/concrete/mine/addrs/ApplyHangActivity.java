/*
 * Shows a static pending-application layout; its only behavior is the result set in onPause.
 */
package com.fenbevia.renbo.concrete.mine.addrs;

import android.os.Bundle;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.BaseToolbarActivity;
import com.fenbevia.renbo.annotation.InitTitle;

@InitTitle(titleResId = R.string.mine_hint29)
public class ApplyHangActivity extends BaseToolbarActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Only the layout is set here.
        setContentView(R.layout.apply_hang_layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // RESULT_OK is set every time the screen pauses, whatever the user did.
        setResult(RESULT_OK);
    }
}
