/*
 * Number-entry dialog for a time slot's amount. It narrows the base edit-text dialog to digits, up
 * to five characters. On confirm it hands the text, together with the TimeSlot given to
 * setTimeSlot, to the AmountListener.
 */
package com.fenbevia.renbo.concrete.mine.time;

import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.concrete.base.bean.TimeSlot;
import com.fenbevia.renbo.concrete.base.fragment.BaseEditTextChoiceFragment;

public class EditAmountFragment extends BaseEditTextChoiceFragment {
    private TimeSlot timeSlot;
    /**
     * Caps the input at five characters, so the largest typed value is 99999.
     */
    private static final int MAX_LENGTH = 5;
    private EditAmountFragment.AmountListener amountListener;

    @Override
    protected void addContentView(FrameLayout container, LayoutInflater inflater) {
        super.addContentView(container, inflater);
        InputFilter[] filters = {new InputFilter.LengthFilter(MAX_LENGTH)};
        editText.setFilters(filters);
        editText.setHint("");
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        titleView.setText(R.string.mine_hint108);
        subtitleView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onEmptyConfirm() {
        // Uses the title's string resource as the toast text.
        Toast.makeText(getActivity(), R.string.mine_hint108, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void notifyConfirm(String content) {
        // Without an AmountListener the confirmed text is dropped, because the base
        // OnConfirmListener path is not called from here.
        if (amountListener != null) {
            amountListener.onAmountConfirm(content, timeSlot);
        }
    }

    /**
     * Use setAmountListener instead, because notifyConfirm is overridden to call only amountListener.
     */
    @Deprecated
    @Override
    public void setOnConfirmListener(OnConfirmListener listener) {
        super.setOnConfirmListener(listener);
    }

    public void setAmountListener(EditAmountFragment.AmountListener listener) {
        this.amountListener = listener;
    }

    public void setTimeSlot(TimeSlot slot) {
        // The slot is only stored and handed back unchanged in onAmountConfirm; this fragment
        // never edits it.
        this.timeSlot = slot;
    }

    public interface AmountListener {
        void onAmountConfirm(String content, TimeSlot slot);
    }
}
