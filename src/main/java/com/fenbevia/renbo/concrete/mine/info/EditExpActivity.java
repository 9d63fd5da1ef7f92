/*
 * Lets the user edit a free-text entry, shows a live character count and returns the trimmed text
 * to the caller. initViews binds the field and then calls the loadContent hook, whose request
 * result fills the field in onResult. The 200-character cap is shared by the input filter, the
 * truncation of loaded text and the counter. EditResumeActivity reuses the whole flow and swaps
 * only the request.
 */
package com.fenbevia.renbo.concrete.mine.info;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;
import com.fenbevia.renbo.concrete.base.request.DoctorExperience;
import com.fenbevia.renbo.model.RequestTask;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.Locale;

/**
 * Edits a free-text entry of up to 200 characters and returns it to the caller under "content".
 * Subclasses change what is loaded by overriding loadContent.
 */
@InitTitle(titleResId = R.string.mine_hint90, rightTextResId = R.string.common_save)
public class EditExpActivity extends LoadingActivity implements TextWatcher, ResultListener2<Object> {
    /**
     * Protected so subclasses can fill it from their own results.
     */
    protected EditText contentEdit;
    private TextView countView;
    /**
     * The single limit behind the filter, the truncation in onResult and the counter's
     * denominator.
     */
    private final int maxLength = 200;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.edit_experience_layout);
        contentEdit = (EditText) findViewById(R.id.common_edit_text_view);
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The watcher is added before loadContent so that loaded text also updates the counter.
        contentEdit.addTextChangedListener(this);
        countView = (TextView) findViewById(R.id.count);
        // Called last because its result writes into contentEdit and, through the watcher, into
        // countView.
        loadContent();
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The text is trimmed. Blank or whitespace-only input shows a toast and keeps the screen
        // open.
        String content = contentEdit.getText() == null ?
                "" : contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.require_content);
        } else {
            returnResult(content);
        }
    }

    @Override
    public void onResult(Object bean, int requestID, RequestTask requestTask) {
        switch (requestID) {
            case DoctorExperience.REQUEST_ID:
                // A null bean gives an empty field. Longer text keeps only its first 200
                // characters, so a 250-character entry is cut to 200.
                String text = bean == null ? "" : bean.toString().trim();
                contentEdit.setText(text.length() > maxLength ? text.substring(0, maxLength) : text);
                // Puts the caret after the loaded text.
                contentEdit.setSelection(contentEdit.getText().length());
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shows typed length over the cap. For example, 37 characters reads "37/200".
        countView.setText(String.format(Locale.CHINA, "%1$d/%2$d", s.length(), maxLength));
    }

    /**
     * Hook that starts the request for the current text. Its result arrives in onResult.
     */
    protected void loadContent() {
        // The result comes back to onResult under DoctorExperience.REQUEST_ID.
        new DoctorExperience(this, this, this).startRequest();
    }

    /**
     * Returns RESULT_OK with the text under "content", the key MyInfoActivity reads for both the
     * experience and introduction screens.
     */
    protected void returnResult(String content) {
        setResult(RESULT_OK, new Intent().putExtra("content", content));
        finish();
    }
}
