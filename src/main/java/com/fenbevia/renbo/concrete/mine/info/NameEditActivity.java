/*
 * Edits a name passed in under "name" and returns the trimmed text under "content" when save is
 * pressed. A text watcher shows the clear button only while the field has text, and the clear
 * button empties the field.
 */
package com.fenbevia.renbo.concrete.mine.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.activity.LoadingActivity;
import com.fenbevia.renbo.annotation.InitTitle;

@InitTitle(titleResId = R.string.mine_hint87, rightTextResId = R.string.common_save)
public class NameEditActivity extends LoadingActivity implements TextWatcher, View.OnClickListener {
    private EditText nameEdit;
    private View clearButton;
    /**
     * The starting name from the intent. It may be null, and then the field starts empty.
     */
    private String name;

    public static Intent createIntent(Context context, String name) {
        Intent intent = new Intent(context, NameEditActivity.class);
        intent.putExtra("name", name);
        return intent;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.base_edit_name_layout);
        name = getIntent().getStringExtra("name");
        clearButton = findViewById(R.id.clear_text_id);
        clearButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.common_edit_text_view);
        // The watcher is attached before setText, so the initial text already sets the clear
        // button's visibility. An empty name leaves it invisible.
        nameEdit.addTextChangedListener(this);
        nameEdit.setText(name == null ? "" : name);
    }

    @Override
    protected void onRightClick(View v) {
        super.onRightClick(v);
        // The text is trimmed. Whitespace-only input shows a toast and the screen stays open.
        String content = nameEdit.getText() == null ?
                "" : nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.require_content);
        } else {
            returnResult(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text_id:
                // Emptying the field fires afterTextChanged, which hides the clear button.
                nameEdit.setText("");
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
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    protected void returnResult(String content) {
        // "content" is the key MyInfoActivity reads for the REQUEST_NAME result.
        setResult(RESULT_OK, new Intent().putExtra("content", content));
        finish();
    }

    public EditText getNameEdit() {
        return nameEdit;
    }
}
