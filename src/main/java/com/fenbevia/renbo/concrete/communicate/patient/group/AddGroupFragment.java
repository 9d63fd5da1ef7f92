/*
 * A dialog fragment that asks for a new group name. It reuses the base edit-text dialog, caps
 * input at MAX_NAME_LENGTH characters, and sets its own title and hint.
 */
package com.fenbevia.renbo.concrete.communicate.patient.group;

import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.fragment.BaseEditTextChoiceFragment;

public class AddGroupFragment extends BaseEditTextChoiceFragment {
    private String hint;
    private static final int MAX_NAME_LENGTH = 10;

    @Override
    protected void addContentView(FrameLayout rootView, LayoutInflater inflater) {
        super.addContentView(rootView, inflater);
        final InputFilter[] inputFilters = new InputFilter[1];
        inputFilters[0] = new InputFilter.LengthFilter(MAX_NAME_LENGTH);
        editText.setFilters(inputFilters);
        // The hint text is also kept in the field, because onEmptyConfirm shows that same text as
        // a toast.
        editText.setHint(hint = getString(R.string.community_hint8));

        titleView.setText(R.string.community_hint6);
        subtitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onEmptyConfirm() {
        // Called for an empty confirm, so the user sees the same prompt again instead of the
        // dialog doing nothing.
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }
}
