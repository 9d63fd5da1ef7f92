/*
 * Gender picker dialog: newInstance stores the current gender in the arguments, and onCreateView
 * checks the matching radio button. Tapping a button reports gender 1 for male or 0 for female
 * with its label and closes the dialog; tapping the outer layout closes it without reporting.
 */
package com.fenbevia.renbo.concrete.register.info;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.fenbevia.renbo.R;
import com.fenbevia.renbo.fragment.BaseDialogFragment;

public class SexPickFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String GENDER_KEY = "gender";
    private RadioGroup genderGroup;
    private OnSexSelectedListener listener;
    private int gender;

    /**
     * 构造一个性别选择的对话框
     *
     * @param gender 性别, 1: 男, 0: 女
     * @return 性别Fragment
     */
    public static SexPickFragment newInstance(int gender) {
        final SexPickFragment fragment = new SexPickFragment();
        Bundle args = new Bundle(1);
        args.putInt(GENDER_KEY, gender);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set through setListener before showing is replaced here when the host
        // activity or parent fragment implements the interface; the activity is tried first.
        if (context instanceof OnSexSelectedListener) {
            this.listener = (OnSexSelectedListener) context;
        } else if (getParentFragment() instanceof OnSexSelectedListener) {
            this.listener = (OnSexSelectedListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's layout parameters are not applied.
        View view = inflater.inflate(R.layout.sex_pick_layout, null);
        view.findViewById(R.id.common_relate_layout_id).setOnClickListener(this);
        view.findViewById(R.id.common_text_view).setOnClickListener(this);
        genderGroup = (RadioGroup) view.findViewById(R.id.common_radio_group_id);
        view.findViewById(R.id.radio_id_0).setOnClickListener(this);
        view.findViewById(R.id.radio_id_1).setOnClickListener(this);
        // Missing arguments or a missing key default to 1, so the male button is checked.
        gender = (null == getArguments()) ? 1 : getArguments().getInt(GENDER_KEY, 1);
        // Any value other than 1 or 0 leaves both buttons unchecked.
        if (gender == 1) {
            genderGroup.check(R.id.radio_id_0);
        } else if (gender == 0) {
            genderGroup.check(R.id.radio_id_1);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_relate_layout_id:
                dismiss();
                break;
            case R.id.radio_id_0: //选择的是男
                // radio_id_0 is male, matching the check of radio_id_0 for gender 1 in
                // onCreateView.
                if (null != listener)
                    listener.onSexSelected(1, getString(R.string.common_male));
                dismiss();
                break;
            case R.id.radio_id_1: //选择的是女
                // Without a listener the choice is dropped, but the dialog still closes.
                if (null != listener)
                    listener.onSexSelected(0, getString(R.string.common_female));
                dismiss();
                break;
        }
    }

    /**
     * 设置选择性别的回调
     *
     * @param listener 性别选择的回调
     */
    public void setListener(OnSexSelectedListener listener) {
        this.listener = listener;
    }

    /*性别选择的回调*/
    public interface OnSexSelectedListener {
        void onSexSelected(int gender, String genderName);
    }
}
