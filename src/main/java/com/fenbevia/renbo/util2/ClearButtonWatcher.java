/*
 * Ties a clear button to a text field: the button is shown only while the field holds text, and
 * tapping it empties the field and, when one is set, a second text view.
 */
package com.fenbevia.renbo.util2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ClearButtonWatcher implements TextWatcher, View.OnClickListener {
    private View      clearButton;
    private EditText  inputField;
    private TextView  secondaryField;

    public ClearButtonWatcher(EditText editText, View clearView) {
        clearView.setOnClickListener(this);
        editText.addTextChangedListener(this);
        clearButton = clearView;
        inputField = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Visibility changes only after an edit, so before the first edit the button keeps the
        // state given by the layout.
        boolean show = s.length() > 0;
        clearButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the clear view act.
        if (v == clearButton) {
            // Setting empty text fires afterTextChanged, which hides the button.
            inputField.setText("");
            if (secondaryField != null) {
                secondaryField.setText("");
            }
        }
    }

    public void setSecondaryField(TextView secondaryField) {
        this.secondaryField = secondaryField;
    }
}
