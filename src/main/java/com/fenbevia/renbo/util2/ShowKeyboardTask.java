/*
 * Focuses the text field and asks the input method manager to show the soft keyboard for it, with
 * no flags. As a Runnable, it can be posted to run later.
 */
package com.fenbevia.renbo.util2;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class ShowKeyboardTask implements Runnable {

    private EditText editText;

    public ShowKeyboardTask(EditText text) {
        this.editText = text;
    }

    @Override
    public void run() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }
}
