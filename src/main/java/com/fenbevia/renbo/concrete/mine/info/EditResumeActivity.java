/*
 * Reuses the free-text editor for the introduction text. It changes the hint, loads through
 * ResumeRequest instead of the parent's request, and handles that result itself. Every other
 * result id goes to the parent. Save and the "content" result come unchanged from the parent.
 */
package com.fenbevia.renbo.concrete.mine.info;

import android.os.Bundle;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.ResumeRequest;
import com.fenbevia.renbo.model.RequestTask;

@InitTitle(titleResId = R.string.mine_hint89, rightTextResId = R.string.common_save)
public class EditResumeActivity extends EditExpActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs after super because super inflates the layout that holds the hint view.
        super.initViews(savedInstanceState);
        ((TextView) findViewById(R.id.common_hint)).setText(R.string.mine_hint97);
    }

    @Override
    protected void loadContent() {
        // Replaces the parent's request, so only the resume text is loaded.
        new ResumeRequest(this, this, this).startRequest();
    }

    @Override
    public void onResult(Object bean, int requestID, RequestTask requestTask) {
        switch (requestID) {
            case ResumeRequest.REQUEST_CODE:
                // Has no explicit truncation. The parent's length filter on contentEdit still
                // applies to setText.
                contentEdit.setText(bean == null ? "" : bean.toString().trim());
                contentEdit.setSelection(contentEdit.getText().length());
                break;
            // Other ids go to the parent's handler.
            default:
                super.onResult(bean, requestID, requestTask);
        }
    }
}
